/*
 * Connects InterFragment to its layout. The constructor fills the fragment's seven view fields
 * from source and gives the start button a debouncing listener that calls target.onClick. unbind,
 * allowed once, sets those fields to null and removes that listener.
 */
package com.mobile.assistant.each.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.assistant.each.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class InterFragment_ViewBinding implements Unbinder {
    private InterFragment target;

    /**
     * Only the start button gets a listener, so only its view is kept for unbind.
     */
    private View startBtnView;

    public InterFragment_ViewBinding(final InterFragment target, View source) {
        this.target = target;

        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // The button is looked up once and used for both the field and the click binding; castView
        // throws if the view is not a QMUIAlphaImageButton.
        view = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'onClick'");
        target.startBtn = Utils.castView(view, R.id.startBtn, "field 'startBtn'", QMUIAlphaImageButton.class);
        startBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.upSpeed = Utils.findRequiredViewAsType(source, R.id.upSpeed, "field 'upSpeed'", TextView.class);
        target.downSpeed = Utils.findRequiredViewAsType(source, R.id.downSpeed, "field 'downSpeed'", TextView.class);
        target.averageSpeed = Utils.findRequiredViewAsType(source, R.id.averageSpeed, "field 'averageSpeed'", TextView.class);
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", ImageView.class);
        target.delayTime = Utils.findRequiredViewAsType(source, R.id.delay_time, "field 'delayTime'", TextView.class);
    }

    @Override
    public void unbind() {
        InterFragment target = this.target;
        // Throws on a second call because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.startBtn = null;
        target.upSpeed = null;
        target.downSpeed = null;
        target.averageSpeed = null;
        target.index = null;
        target.delayTime = null;

        startBtnView.setOnClickListener(null);
        startBtnView = null;
    }
}
