/*
 * Builds the launcher screen and polls it until it finishes itself. Then it builds the screen the
 * launcher started, from that same intent, and walks its visible views depth first, printing each
 * non-empty text indented by two spaces.
 */
package com.example.autoese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.autoese.Activity.SkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts the app at its launcher, lets the countdown run
 * and prints the screen that it ends on with the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        // Each round sleeps, then runs whatever the main looper has queued by then, so the
        // countdown's posted steps get their turn.
        while (!skip.isFinishing()) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(skip).getNextStartedActivity();
        // The class comes from the started intent's component, so whichever screen the launcher
        // chose is built and given the intent it was sent.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here prunes the whole subtree, so texts inside an invisible or gone container
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
