/*
 * Shows the text decoded by the QR scan, read from the static DataUtil.qr_code, and lets the user
 * copy it to the clipboard or close the screen. ButterKnife.bind fills the annotated views, so it
 * must run before onCreate touches mIdQrText. Whether the text is empty is decided once in
 * onCreate and gates the copy button.
 */
package com.example.autoese.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.autoese.R;
import com.example.autoese.Util.DataUtil;

public class QRActivity extends AppCompatActivity {

    @Bind(R.id.id_qr_fin)
    ImageView mIdQrFin;//退出按钮
    @Bind(R.id.id_qr_copy)
    TextView mIdQrCopy;//复制按钮
    @Bind(R.id.id_qr_text)
    TextView mIdQrText;//文本二维码
    /**
     * Computed once in onCreate from the displayed text; while true, the copy button does nothing.
     */
    private boolean mEmpty;//二维码是否为空
    private String qrText;//扫码文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        ButterKnife.bind(this);

        //获取扫描生成的二维码
        String qr_code = DataUtil.qr_code;
        //数据赋值
        mIdQrText.setText(qr_code);

        //获取文本二维码
        qrText = mIdQrText.getText().toString();
        //判断是否为空
        mEmpty = TextUtils.isEmpty(qrText);
    }


    /**
     * Both bound views share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.id_qr_copy, R.id.id_qr_fin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_qr_copy://复制

                // An empty scan result copies nothing and shows no toast.
                if (!mEmpty) {
                    //文本复制
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    //文字
                    ClipData mClipData = ClipData.newPlainText("Label", qrText);
                    //URL
                    ClipData mClipData2 = ClipData.newRawUri("Label", Uri.parse(qrText));
                    //内容赋值
                    cmb.setPrimaryClip(mClipData);
                    cmb.setPrimaryClip(mClipData2);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.id_qr_fin://退出
                finish();
                break;
        }
    }
}
