/*
 * Binds SkipActivity's skip button from its layout by id and clears the field in unbind; no
 * listener is set here, so SkipActivity attaches its own.
 */
package com.example.autoese.Activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.example.autoese.R;

public class SkipActivity$$ViewBinder<T extends SkipActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_skip, "field 'mIdSkip'");
        target.mIdSkip = finder.castView(view, R.id.id_skip, "field 'mIdSkip'");
    }

    @Override
    public void unbind(T target) {
        target.mIdSkip = null;
    }
}
