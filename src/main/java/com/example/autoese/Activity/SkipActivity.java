/*
 * A splash screen that opens HomepageActivity and finishes, either when the skip button is tapped
 * or after a countdown of three one-second ticks. A Timer posts each tick to the UI thread.
 * notSkipped stops the countdown from opening a second HomepageActivity after a skip, and
 * onDestroy cancels the timer.
 */
package com.example.autoese.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.autoese.R;

import java.util.Timer;
import java.util.TimerTask;

public class SkipActivity extends AppCompatActivity {
    @Bind(R.id.id_skip)
    Button mIdSkip;
    /**
     * Each tick decrements before showing, so the button reads "跳过 2", then 1, then 0, and the
     * homepage opens on the third tick, about three seconds after start.
     */
    int countdown = 3;//倒计时时间
    boolean notSkipped = true;//停止标识
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        // bind must run before openSkip, which sets a listener on mIdSkip.
        ButterKnife.bind(this);

        //跳过
        openSkip();
        //倒计时
        delayMethod();

    }

    private void openSkip() {
        mIdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the countdown, which ticks until onDestroy cancels it, does not open
                // HomepageActivity a second time.
                notSkipped = false;
                startActivity(new Intent(SkipActivity.this,HomepageActivity.class));
                finish();
            }
        });
    }

    private void delayMethod(){

        timer = new Timer();
        // First tick after 1000 ms and then every 1000 ms; the work is posted with runOnUiThread
        // because Timer runs its tasks on its own thread and views must be touched on the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置倒计时
                        countdown--;
                        //显示出button
                        mIdSkip.setVisibility(View.VISIBLE);
                        //显示剩余秒数
                        mIdSkip.setText("跳过 "+countdown);
                        //当countdown值为0时，跳转Activity，并且结束当前总任务
                        if (countdown == 0){
                            // Ticks stop once the count reaches zero, whether or not the user
                            // skipped.
                            timer.cancel();
                            if (notSkipped){
                                //未点击跳过时跳转首页
                                startActivity(new Intent(SkipActivity.this,HomepageActivity.class));
                                finish();
                                countdown =3;
                            }
                        }
                    }
                });
            }
        },1000,1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left during the countdown, by back or by skip, opens nothing more.
        timer.cancel();
    }

}
