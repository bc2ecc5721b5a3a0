/*
 * Holds process-wide ad settings as mutable static fields: on and off switches, the ad platform
 * app id, the per-format code ids with their setters, and the vacation mode that AdActivity and
 * AdFragment check to decide which ad formats appear. isHuawei compares the build's channel string
 * resource with "huawei", so the Huawei-only modes take effect only on that channel.
 */
package com.mobile.assistant.each.ad;

import com.mobile.assistant.each.App;
import com.mobile.assistant.each.R;

public class AdConfig {
    public static final String AD_LOG_TAG = "广告TAG";
    public static boolean isShowAd = true;  //用来控制是否播放广告

    /**
     * Checked first by every protected or public ad entry in AdActivity and AdFragment; when true,
     * a video request goes straight to the close callback.
     */
    public static boolean adDisable = false;  //为true时不加载任何广告


    public static boolean isShowSplashAd = true;


    private static String AD_APP_ID = "1";//广告平台注册id

    private static String SplashCodeId = "";//开屏id
    private static String DialogCodeId = "";//弹窗id
    private static String BannerCodeId = "";//横幅广告id
    private static String VideoCodeId = "";//激励视频广告id
    
    private static String FeedCodeId = "";//信息流广告id

    public static String UmengId = "YOUR_UMENG_APP_KEY";


    /**
     * Defaults to VACATION_OFF_WORK. Any value but VACATION_WORKING lets AdActivity load dialog
     * ads, except VACATION_OFF_WORK_NOPOPAD on the Huawei channel; only VACATION_HOLIDAY plays
     * reward videos, and the other modes run the close callback at once.
     */
    public static int vacation = AdConfig.VACATION_OFF_WORK;

    public static final int VACATION_OFF_WORK = 1;
    //节假日 展示激励视频广告
    public static final int VACATION_HOLIDAY = 2;
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    //华为-关弹窗
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;
    //华为-关banner
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;
    //工作日 不展示弹窗广告
    public static final int VACATION_WORKING = 0;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    private static String BannerCodeId_600x150 = "";

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    public static boolean isHuawei(){
        // Reads the channel resource through App.getContext() on every call.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

}
