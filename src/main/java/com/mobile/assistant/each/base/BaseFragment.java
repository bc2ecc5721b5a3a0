/*
 * The view is inflated without attaching it to the container, and binding happens in onViewCreated
 * so the fields point at this view. The fields are unbound again in onDestroyView, while the
 * fragment object itself may remain.
 */
package com.mobile.assistant.each.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every page: inflates getLayoutId(), binds the views, then calls init() (Java pages) and
 * initKotlinWidget() (Kotlin pages, which read getView()).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        unbinder = ButterKnife.bind(this, view);
        // Both hooks run after binding, init first. Each is empty by default, so subclasses
        // override only the one they need.
        init();
        initKotlinWidget();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initKotlinWidget() {
    }

    public void showErrorTip(View view, String msg) {
        BaseActivity.showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulling the unbinder prevents a second unbind before the next onViewCreated binds
            // again.
            unbinder = null;
        }
    }
}
