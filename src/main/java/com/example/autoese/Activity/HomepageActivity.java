/*
 * Hosts the home screen. It runs MovementUtil.configuration, opens the command store and then
 * swaps one of three fragments into id_content to match the checked button of id_tabs. The three
 * fragment objects are built once per activity and reused on every switch. A button's position in
 * the group, not its id, picks the array slot.
 */
package com.example.autoese.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.example.autoese.Frgment.AsregardsFrgment;
import com.example.autoese.Frgment.PlusFrgment;
import com.example.autoese.Frgment.SubtractFrgment;
import com.example.autoese.R;
import com.example.autoese.Util.InsertBeanSqlUtil;
import com.example.autoese.Util.MovementUtil;

/**
 * Home screen: three tabs, each replacing the shown fragment.
 */
public class HomepageActivity extends AppCompatActivity {
    private Fragment[] mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        //功能配置与数据库
        MovementUtil.configuration(this);
        // The store is opened before showTab(0) so that the first fragment shown finds it ready.
        InsertBeanSqlUtil.getInstance().init(this);

        // Array order must match the order of the RadioGroup's children: child 0 is plus, 1 is
        // subtract and 2 is About. The tests check child 2 to reach the About tab.
        mFragments = new Fragment[]{new PlusFrgment(this), new SubtractFrgment(this), new AsregardsFrgment(this)};
        RadioGroup tabs = findViewById(R.id.id_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // The listener fires only when the check changes, so the first tab is shown by hand.
        showTab(0);
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException, because only three fragments
     * exist.
     */
    private void showTab(int index) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_content, mFragments[index])
                .commit();
    }
}
