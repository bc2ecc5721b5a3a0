/*
 * Looks up each view by id under a source view, casts it to its field's type and assigns it to the
 * activity; unbind sets those fields back to null. The one-argument constructor takes the window's
 * decor view as the source, so it is meant for use once the content view is set.
 */
package com.mobile.assistant.each.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.assistant.each.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds four views, all with ids from R.
 */
public class AudioOrAppClearActivity_ViewBinding implements Unbinder {
  private AudioOrAppClearActivity target;

  @UiThread
  public AudioOrAppClearActivity_ViewBinding(AudioOrAppClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioOrAppClearActivity_ViewBinding(AudioOrAppClearActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has another type, naming the quoted field in the message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty_picker_media = Utils.findRequiredViewAsType(source, R.id.empty_picker_media, "field 'empty_picker_media'", QMUIEmptyView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AudioOrAppClearActivity target = this.target;
    // Only one unbind is allowed. The first clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.list = null;
    target.empty_picker_media = null;
    target.bannerView = null;
  }
}
