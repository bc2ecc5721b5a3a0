/*
 * Besides that startup order, it routes the permission-settings result to turnSystemPermissionBack
 * and sends the back key through the overridable doOnBackPressed. It also keeps at most one
 * loading dialog per screen, plus tip dialogs that close themselves. mActivity and mContext both
 * point at this activity and are set before init, so subclasses can use either one inside init.
 */
package com.mobile.assistant.each.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views, then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // The layout must be set before ButterKnife.bind so the bound views exist, and both must
        // happen before init, which reads them.
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for XXPermissions.REQUEST_CODE reach turnSystemPermissionBack, where
        // subclasses recheck the permission themselves.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The user came back from the system permission page (XXPermissions.startPermissionActivity).
     */
    protected void turnSystemPermissionBack() {
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed to intercept back; calling super there keeps the
        // default of closing the screen.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    /**
     * Loading that the back key cannot close, for work that must end first.
     */
    public void showLoadingC(String msg) {
        showLoading(msg, true);
    }

    private void showLoading(String msg, boolean locked) {
        // Any earlier loading dialog is dismissed first, so the field holds at most one.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(!locked);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, msg);
    }

    public void showNormalTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, msg);
    }

    public void showSuccessTip(View view, String msg) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg);
    }

    /**
     * Package-private and static so BaseFragment can reuse it with any view's context. The tip
     * closes itself 1500 ms later through the view's postDelayed, unless it is already closed.
     */
    static void showTip(View view, int iconType, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(view.getContext())
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        dialog.show();
        view.postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a loading dialog from outliving the activity's window.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
