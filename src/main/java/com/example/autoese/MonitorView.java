package com.example.autoese;

import android.content.Context;
import android.view.View;

/**
 * The floating icon that PlusFrgment adds to the window manager; its look and tap are set there.
 */
public class MonitorView extends View {

    public MonitorView(Context context) {
        super(context);
    }
}
