/*
 * Fragment counterpart of AdActivity: it registers with EventBus between onCreate and onDestroy,
 * asks for a reward video through its host activity, and calls the fragmentAdClose hook when the
 * matching ADCloseEvent arrives or when no video is shown. It shares AdActivity's static
 * curVideoClass, so a later request from another class takes over the pending close.
 */
package com.mobile.assistant.each.ad;

import android.os.Bundle;

import com.mobile.assistant.each.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //Fragment 自身发起激励视频广告，关闭事件按类名回调到 fragmentAdClose
    protected void showVideoAd() {
        if (AdConfig.adDisable) {
            fragmentAdClose();
            return;
        }
        AdActivity.curVideoClass = this.getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity throws if the fragment is not attached, so a video can only be
            // requested while it is attached.
            AdManager.getInstance().setActivity(this.requireActivity()).showVideoAdOnce();
        }else {
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (this.getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void fragmentAdClose() {
    }
}
