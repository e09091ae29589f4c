/*
 * Displays the static activity_terms layout. Its only behaviour is a click listener on the
 * id_terms view that finishes the activity and returns to the screen below it.
 */
package com.example.autoese.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.autoese.R;

/**
 * Static screen; tapping the id_terms view closes it.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        //返回
        findViewById(R.id.id_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
