/*
 * Fills ClearActivity's four view fields by id from a root view and sets them back to null on
 * unbind. The one-argument constructor uses the activity window's decor view as that root. Each
 * lookup fails, naming the field, if its id is missing or the view has the wrong type.
 */
package com.mobile.assistant.each.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.assistant.each.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ClearActivity_ViewBinding implements Unbinder {
  private ClearActivity target;

  public ClearActivity_ViewBinding(ClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearActivity_ViewBinding(ClearActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.empty_picker_media = Utils.findRequiredViewAsType(source, R.id.empty_picker_media, "field 'empty_picker_media'", QMUIEmptyView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ClearActivity target = this.target;
    // unbind may run only once: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.list = null;
    target.empty_picker_media = null;
    target.bannerView = null;
  }
}
