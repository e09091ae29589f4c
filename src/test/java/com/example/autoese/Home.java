package com.example.autoese;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.example.autoese.Activity.HomepageActivity;
import com.example.autoese.Activity.SkipActivity;
import com.example.autoese.SQL.InsertBean;
import com.example.autoese.Util.InsertBeanSqlUtil;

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

    /** The home screen after a command has been saved to the first tab and the tab has resumed. */
    static HomepageActivity with(String type, String target) {
        ActivityController<HomepageActivity> controller = start();
        InsertBean bean = new InsertBean();
        bean.setName(type);
        bean.setImg(R.drawable.icon);
        bean.setType(type);
        bean.setTarget(target);
        bean.setVariable("plus");
        InsertBeanSqlUtil.getInstance().add(bean);
        controller.pause().resume();
        idle();
        return controller.get();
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
