/*
 * Wraps the ad SDK. init starts it with the app id from AdConfig and the application context, and
 * get returns its manager for creating loaders. The personalised-recommendation switch is stored
 * in the AdSetting shared preferences.
 */
package com.mobile.assistant.each.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mobile.assistant.each.App;

/**
 * 广告 SDK 的初始化入口，并保存个性化推荐开关（默认开启）
 */
public class TTAdManagerHolder {
    private static final String PREFS = "AdSetting";
    private static final String KEY_NOTICE = "notice";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .build(), callback);
    }

    public static boolean getNoticeState() {
        // Reads true until the user changes the switch.
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        prefs().edit().putBoolean(KEY_NOTICE, open).apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
