package com.example.autoese;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.SkipActivity;

import org.robolectric.Robolectric;

/** Opens the home screen the way a user does: from the launcher's SkipActivity, through skip. */
final class Home {
    static HomepageActivity open() {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.id_skip).performClick();
        Intent next = shadowOf(skip).getNextStartedActivity();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
