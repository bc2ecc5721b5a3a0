/*
 * Base activity that shows ads according to AdConfig and learns through EventBus when a reward
 * video closes. Each instance registers in onCreate and unregisters in onDestroy. showVideoAd
 * records the calling class in the static curVideoClass, and when an ADCloseEvent arrives only an
 * instance of that class runs adCloseCallBack, the hook subclasses override. Dialog and banner ads
 * on second pages are throttled by the static lastShowDialog timestamp, which all subclasses
 * share.
 */
package com.mobile.assistant.each.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.mobile.assistant.each.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Class name of the last video ad requester; AdFragment reads and writes it too, and it is
     * cleared once a matching close event is handled.
     */
    public static String curVideoClass = null;

    public static boolean onlyOneVideo = true;


    public static long AdDelay = 3600000;  //60 * 60 * 1000 毫秒

    public static long lastShowDialog;
    public static long lastWatchVideo;
    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showVideoAd() {
        if (AdConfig.adDisable) {
            // No ads, simply perform the post-ad-watching completion callback
            adCloseCallBack();
            return;
        }
        AdActivity.curVideoClass = getClass().getName();
        // Outside holiday mode no video is shown and the callback runs at once, so callers get
        // adCloseCallBack without a video.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(AdActivity.this).showVideoAdOnce();
        } else {
            adCloseCallBack();
        }
    }

    private void loadDialogAd() {
        if (AdConfig.vacation == AdConfig.VACATION_WORKING)
            return;
        //华为在 VACATION_OFF_WORK_NOPOPAD 模式下不展示弹窗广告
        if (!AdConfig.isHuawei() || AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOPOPAD) {
            isShowDialog = true;
            AdManager.getInstance().setActivity(this).loadDialogAdNew();
        }
    }

    private void showBannerAd(ViewGroup viewGroup) {
        //华为在 VACATION_OFF_WORK_NOBANNERAD 模式下不展示banner广告
        if (AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOBANNERAD)
            return;
        AdManager.getInstance().setActivity(this).showBannerBottom(viewGroup);
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
        if (AdConfig.adDisable) {
            return;
        }

        // Example: with AdDelay at one hour, a page opened 30 minutes after the last ad round
        // shows no dialog or banner; lastShowDialog starts at 0, so the first call passes.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();

            loadDialogAd();
            // In working mode only the first banner is shown.
            if (AdConfig.vacation !=AdConfig.VACATION_WORKING)
                showBannerAd(bannerView2);
            showBannerAd(bannerView);
        }
    }

    protected void showSecondPage_OneBanner(ViewGroup viewGroup) {
        if (AdConfig.adDisable) {
            return;
        }
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();

            loadDialogAd();
            showBannerAd(viewGroup);
        }
    }

    protected void showFeedAd(ViewGroup expressAdContainer) {
        if (AdConfig.adDisable) {
            return;
        }
        AdManager.getInstance().setActivity(this).
                loadExpressAd(expressAdContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        if (this.getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Empty hook that runs after a video closes, or at once when no video is shown.
     */
    protected void adCloseCallBack() {
    }
}
