/*
 * Checks the launcher countdown and skip in real time, then the home screen's tab switching. The
 * countdown tests sleep and drain the main looper in rounds, record each button text through a
 * text watcher, and assert that the home intent is queued exactly once. The tab checks select
 * radio children by index and read the fragment in the content container after draining queued
 * transactions.
 */
package com.example.autoese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.RadioGroup;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.SkipActivity;
import com.example.autoese.Frgment.AsregardsFrgment;
import com.example.autoese.Frgment.PlusFrgment;
import com.example.autoese.Frgment.SubtractFrgment;
import com.example.autoese.Util.DataUtil;
import com.example.autoese.Util.InsertBeanSqlUtil;
import com.example.autoese.Util.MovementUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the splash screen and the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void countdownShowsTwoOneZeroThenOpensHomeOnce() throws Exception {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        Button button = skip.findViewById(R.id.id_skip);
        StringBuilder shown = new StringBuilder(button.getText() + ",");
        // The watcher records every text change as it happens, so each countdown step is kept even
        // though the next one overwrites it.
        button.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.append(s).append(",");
            }
        });
        // The loop allows at most 60 rounds of 100 ms, about six seconds, and stops as soon as the
        // launcher finishes.
        for (int i = 0; i < 60 && !skip.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The button's text at setup plus three changes: 3, 2, 1, 0.
        assertEquals("跳过 3,跳过 2,跳过 1,跳过 0,", shown.toString());
        assertEquals(HomepageActivity.class.getName(),
                shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        // A second null read proves that home was started only once, not once by the countdown and
        // again by its end.
        assertNull(shadowOf(skip).getNextStartedActivity());
    }

    @Test
    public void skipOpensHomeAtOnceAndOnlyOnce() throws Exception {
        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().get();
        skip.findViewById(R.id.id_skip).performClick();
        assertTrue(skip.isFinishing());
        assertEquals(HomepageActivity.class.getName(),
                shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
        // A second launcher is left through back and destroyed. Waiting 3.5 s and then draining
        // the looper proves that neither launcher starts home afterwards.
        ActivityController<SkipActivity> left = Robolectric.buildActivity(SkipActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(skip).getNextStartedActivity());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void homeShowsThreeTabsPlusFirst() {
        HomepageActivity home = Home.open();
        assertTrue(MovementUtil.wifiManager != null);
        // No plus commands are saved when a test starts, so the first tab begins empty.
        assertEquals(0, InsertBeanSqlUtil.getInstance().searchLists("plus").size());
        assertTrue(current(home) instanceof PlusFrgment);
        RadioGroup tabs = home.findViewById(R.id.id_tabs);
        // Tabs are selected by child position, so the assertions depend on the order of the radio
        // buttons.
        tabs.check(tabs.getChildAt(1).getId());
        assertTrue(current(home) instanceof SubtractFrgment);
        // The shared fType follows the selected tab: subtract here and plus after returning to the
        // first tab.
        assertEquals("subtract", DataUtil.fType);
        tabs.check(tabs.getChildAt(2).getId());
        assertTrue(current(home) instanceof AsregardsFrgment);
        tabs.check(tabs.getChildAt(0).getId());
        assertTrue(current(home) instanceof PlusFrgment);
        assertEquals("plus", DataUtil.fType);
    }

    static Fragment current(HomepageActivity home) {
        // Fragment transactions are queued on the main looper, so they are drained before the
        // content container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }
}
