/*
 * Reads the screen width and height from the display metrics and converts pixels to dp by dividing
 * by density.
 */
package com.mobile.assistant.each.ad;

import android.content.Context;

/**
 * 屏幕尺寸换算，用于广告请求的宽高
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        // For example, 1080 px at density 3.0 gives 360 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
