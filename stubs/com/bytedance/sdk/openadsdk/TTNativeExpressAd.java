// Stand-in for the ad SDK's TTNativeExpressAd (a loaded banner or feed ad); the stand-in SDK never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
