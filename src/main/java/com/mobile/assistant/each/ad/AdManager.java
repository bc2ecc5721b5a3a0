/*
 * One shared instance holds the activity given to setActivity, and each loader builds its
 * TTAdNative from that activity at call time, so callers set the activity before loading. A reward
 * video can be preloaded with loadFullVideoAd(false) and kept in videoAd. showVideoAdOnce then
 * shows that ad, or loads and shows a new one, or skips when a reward was recorded within
 * AdActivity.AdDelay milliseconds. Banner and feed ads go through ExpressListener, which puts the
 * first loaded ad into the given container.
 */
package com.mobile.assistant.each.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads each kind of ad with AdConfig's code ids for the screen set last. A reward video that
 * closes, fails to load or is skipped posts ADCloseEvent; a dialog ad that closes or fails posts
 * ADDialogCloseEvent.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private Activity activity;
    private TTRewardVideoAd videoAd;//预加载的激励视频

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * A new TTAdNative is created for each load, bound to whichever activity is current.
     */
    private TTAdNative adNative() {
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * 加载激励视频，show 为 false 时只预加载
     */
    public void loadFullVideoAd(boolean show) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        adNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "激励视频加载失败 " + code + " " + message);
                // Only a load that is meant to show posts ADCloseEvent on failure; a failed silent
                // preload leaves videoAd unchanged.
                if (show) {
                    EventBus.getDefault().post(new ADCloseEvent());
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // With show false the ad is kept for a later showVideoAdOnce, and a newer preload
                // replaces an unshown one.
                videoAd = ad;
                if (show) {
                    showVideoAd();
                }
            }
        });
    }

    /**
     * 激励视频：AdDelay 内已看过一次则跳过
     */
    public void showVideoAdOnce() {
        // Skipping also posts ADCloseEvent, so callers carry on the same way whether or not a
        // video played. For example, with AdDelay 60000 and a reward 30000 ms ago, the video is
        // skipped.
        if (AdActivity.onlyOneVideo && System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            EventBus.getDefault().post(new ADCloseEvent());
        } else if (videoAd != null) {
            showVideoAd();
        } else {
            loadFullVideoAd(true);
        }
    }

    private void showVideoAd() {
        TTRewardVideoAd ad = videoAd;
        // videoAd is cleared before showing, so the same ad object is not shown twice and the next
        // request loads a fresh one.
        videoAd = null;
        ad.setRewardAdInteractionListener(() -> {
            // The time recorded when this listener runs is what the AdDelay check in
            // showVideoAdOnce measures from.
            AdActivity.lastWatchVideo = System.currentTimeMillis();
            EventBus.getDefault().post(new ADCloseEvent());
        });
        ad.showRewardVideoAd(activity);
    }

    /**
     * 弹窗广告（全屏）
     */
    public void loadDialogAdNew() {
        // The activity is captured now, so a setActivity call made before the ad loads does not
        // change where it is shown.
        Activity target = activity;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getDialogCodeId()).build();
        adNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(AdConfig.AD_LOG_TAG, "弹窗广告加载失败 " + code + " " + message);
                EventBus.getDefault().post(new ADDialogCloseEvent());
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(() -> EventBus.getDefault().post(new ADDialogCloseEvent()));
                ad.showFullScreenVideoAd(target);
            }
        });
    }

    /**
     * 底部横幅广告
     */
    public void showBannerBottom(ViewGroup container) {
        // The banner asks for the full screen width in dp at a 6.4:1 ratio; a 360 dp wide screen
        // requests 360 by 56.25.
        float width = UIUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(width, width / 6.4f).build();
        adNative().loadBannerExpressAd(adSlot, new ExpressListener(container));
    }

    /**
     * 信息流广告
     */
    public void loadExpressAd(ViewGroup container) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getFeedCodeId())
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0).build();
        adNative().loadNativeExpressAd(adSlot, new ExpressListener(container));
    }

    /**
     * 把加载到的模板广告放进容器
     */
    private static class ExpressListener implements TTAdNative.NativeExpressAdListener {
        private final ViewGroup container;

        ExpressListener(ViewGroup container) {
            this.container = container;
        }

        @Override
        public void onError(int code, String message) {
            Log.i(AdConfig.AD_LOG_TAG, "模板广告加载失败 " + code + " " + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null container or an empty result is ignored, and only the first ad in the list is
            // used.
            if (ads == null || ads.isEmpty() || container == null) {
                return;
            }
            TTNativeExpressAd ad = ads.get(0);
            // Old views are removed, so a reload replaces the previous ad rather than adding
            // beside it.
            container.removeAllViews();
            container.addView(ad.getExpressAdView());
            ad.render();
        }
    }
}
