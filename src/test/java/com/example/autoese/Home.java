package com.example.autoese;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.SkipActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the home screen the way a user does: from the launcher's SkipActivity, through skip. */
final class Home {
    static ActivityController<HomepageActivity> start() {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.id_skip).performClick();
        Intent next = shadowOf(skip).getNextStartedActivity();
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class, next).setup();
        idle();
        return home;
    }

    static HomepageActivity open() {
        return start().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown tab's grid cell at a position, as its adapter makes it. */
    static View cell(HomepageActivity home, int position) {
        GridView grid = home.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    static int cells(HomepageActivity home) {
        return ((GridView) home.findViewById(R.id.id_gridview)).getAdapter().getCount();
    }
}
