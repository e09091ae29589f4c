/*
 * Displays the static activity_jurisdiction layout. Its only behaviour is a click listener on the
 * id_jurisdiction view that finishes the activity and returns to the screen below it.
 */
package com.example.autoese.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.autoese.R;

/**
 * Static screen; tapping the id_jurisdiction view closes it.
 */
public class JurisdictionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jurisdiction);

        //返回
        findViewById(R.id.id_jurisdiction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
