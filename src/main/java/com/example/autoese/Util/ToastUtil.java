/*
 * Shows a toast whose custom layout holds an icon and a line of text, placed near the bottom edge.
 * Each showToast call inflates toast_layout, fills the image from resId and the text, builds a new
 * Toast and stores it in resToast. That replaces the earlier reference without cancelling the
 * earlier toast.
 */
package com.example.autoese.Util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.autoese.R;

public class ToastUtil extends Toast {

    private static Toast resToast;

    public ToastUtil(Context context) {
        super(context);
    }

    public static void showToast(Context context,int resId,CharSequence text,int duration){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout,null);
        ImageView imageView = layout.findViewById(R.id.imageView1);
        TextView textView = layout.findViewById(R.id.textView1);
        imageView.setImageResource(resId);
        textView.setText(text);
        resToast = new Toast(context);
        resToast.setView(layout);
        resToast.setGravity(Gravity.BOTTOM,0,100);
        resToast.setDuration(duration);
        resToast.show();
    }

}
