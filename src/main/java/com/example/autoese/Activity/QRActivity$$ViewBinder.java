/*
 * Binds QRActivity's three annotated views from its layout by id and routes clicks on the finish
 * and copy views to onViewClicked. The text view is only bound and gets no listener. unbind sets
 * all three fields back to null.
 */
package com.example.autoese.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.autoese.R;

public class QRActivity$$ViewBinder<T extends QRActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error if the id is absent from the layout; the text names the
        // field and method for that error's message.
        view = finder.findRequiredView(source, R.id.id_qr_fin, "field 'mIdQrFin' and method 'onViewClicked'");
        target.mIdQrFin = finder.castView(view, R.id.id_qr_fin, "field 'mIdQrFin'");
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_qr_copy, "field 'mIdQrCopy' and method 'onViewClicked'");
        target.mIdQrCopy = finder.castView(view, R.id.id_qr_copy, "field 'mIdQrCopy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_qr_text, "field 'mIdQrText'");
        target.mIdQrText = finder.castView(view, R.id.id_qr_text, "field 'mIdQrText'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references keeps the target from holding its views after unbinding.
        target.mIdQrFin = null;
        target.mIdQrCopy = null;
        target.mIdQrText = null;
    }
}
