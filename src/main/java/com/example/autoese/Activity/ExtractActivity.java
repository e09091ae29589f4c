/*
 * Displays the recognised text kept in the static DataUtil.ocr and closes when the back view is
 * tapped. The text is read once in onCreate, so a later change to DataUtil.ocr is not shown until
 * the screen is created again.
 */
package com.example.autoese.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.example.autoese.R;
import com.example.autoese.Util.DataUtil;

/**
 * Shows the text that PhotoActivity recognised, read from DataUtil.ocr.
 */
public class ExtractActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);

        ((TextView) findViewById(R.id.id_extract_text)).setText(DataUtil.ocr);
        //返回
        findViewById(R.id.id_extract_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
