/*
 * Wires HomeFragment to its inflated layout. The constructor looks up the top bar into the
 * fragment's field and gives each of the five buttons a debouncing listener that forwards to
 * target.onClick, keeping each button view so unbind can detach its listener. unbind may run once
 * per binding; it clears the fragment's field and the listeners so the views no longer refer back
 * to the fragment.
 */
package com.mobile.assistant.each.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.assistant.each.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; the check at the start of unbind relies on this.
     */
    private HomeFragment target;

    private View qibNewView;
    private View qibOldView;
    private View ivPhotoView;
    private View ivVideoView;
    private View ivMusicView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw if the id is absent from source, so a
        // layout lacking any of these ids fails here at bind time.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.qib_new, "method 'onClick'");
        qibNewView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_old, "method 'onClick'");
        qibOldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onClick'");
        ivPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video, "method 'onClick'");
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_music, "method 'onClick'");
        ivMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;

        qibNewView.setOnClickListener(null);
        qibNewView = null;
        qibOldView.setOnClickListener(null);
        qibOldView = null;
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
        ivMusicView.setOnClickListener(null);
        ivMusicView = null;
    }
}
