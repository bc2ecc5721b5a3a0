/*
 * Splash screen shown at launch. It fetches ad settings from the server and stores them in the
 * static fields of AdConfig and AdActivity. It then either plays a full-screen splash ad in
 * mSplashContainer or goes straight to MainActivity. init picks one of two config requests, and
 * each request calls showMain from its result handler or after its third failure. showMain waits
 * 500 ms, starts Umeng and the ad SDK when ads are enabled, then calls loadSplashAd or
 * goToMainActivity. SDK init failure, ad load failure, render failure and closing the ad each end
 * in goToMainActivity, which opens the main screen and finishes this activity.
 */
package com.mobile.assistant.each.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mobile.assistant.each.MainActivity;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.ad.TTAdManagerHolder;
import com.mobile.assistant.each.ad.UIUtils;
import com.mobile.assistant.each.base.BaseActivity;
import com.mobile.assistant.each.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * 开屏页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Passed as the last argument of loadSplashAd as the load time limit, in milliseconds.
     */
    private static final int AD_TIME_OUT = 3500;

    /**
     * Holder for the splash ad view. LauncherActivity_ViewBinding binds it, it is made visible
     * only once an ad has rendered, and goToMainActivity empties it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Retry counter shared by queryAdMethod and initAdConfig. It starts at 1, so the first failure
     * bumps it to 2 and retries, and the second bumps it to 3 and retries. The third failure sees
     * 3 > 2 and calls showMain, so at most three requests are sent.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before a content view is set, so the title
        // removal and the full-screen flag are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        // When an existing task brings this activity back to the front, the launcher closes at
        // once instead of fetching config and showing another splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Resets the ad state kept in AdActivity's static fields so each launch starts from the
        // same values.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // If the stored app id is not "1" and a splash code id is present, the config is fetched
        // by that app id. Otherwise queryAdMethod fetches the fixed-key config, which also
        // supplies the app id and all ad code ids.
        if (!"1".equals(AdConfig.getAdAppId()) &&
                !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            initAdConfig();
        }else{
            queryAdMethod();
        }
    }

    private void initUmeng() {
        //传入appkey和channel
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置页面收集模式：使用Activity自动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations in both directions, so leaving the splash screen shows no transition.
        overridePendingTransition(0,0);
    }

    private void showMain() {
        // Without a splash code id no ad can be requested, so ads are turned off through the
        // shared static flag.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // showMain is only reached from callbacks that RxLife delivers on the main thread, so this
        // Handler belongs to the main looper and the body runs there after a 500 ms pause.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                // Umeng is initialized only when ads are enabled; with ads disabled both Umeng and
                // the ad SDK are skipped.
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // If the SDK is already initialized, no init call is made and isShowSplashAd
                // decides at once between the ad and the main screen.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i("广告TAG", "初始化成功1");
                    if (AdConfig.isShowSplashAd) {
                        loadSplashAd();
                    } else {
                        goToMainActivity();
                    }
                } else {
                    // Otherwise the SDK is initialized first and its callbacks decide what
                    // follows. Navigation inside them is wrapped in runOnUiThread so it runs on
                    // the main thread whatever thread the SDK calls back on.
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            if (AdConfig.isShowSplashAd) {
                                loadSplashAd();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToMainActivity();
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i("广告TAG", "初始化失败");
                            // A failed SDK init turns ads off through the shared static flag
                            // before moving on to the main screen.
                            AdConfig.adDisable = true;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        },500);
    }

    /**
     * 查询后台的广告配置
     */
    private void queryAdMethod() {
        // Posts the fixed config key, and the response fills in the app id and every ad code id.
        // This is the path init takes when the app id is "1" or no splash code id is stored.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.mobile.assistant.eac")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {

                    @Override
                    public void onNext(@NonNull AdConfigModel model) {
                        // Settings are applied only for code 200 with a non-null config map; any
                        // other response just sets adDisable from closeAd.
                        if (model.getCode() == 200) {
                            Map<String, String> configs = model.getObj();
                            if (configs != null) {
                                // Each ad code id is read from the config key shown; a missing key
                                // passes null to its setter.
                                AdConfig.setAdAppId(configs.get("appName"));
                                AdConfig.setSplashCodeId(configs.get("huawei"));
                                AdConfig.setVideoCodeId(configs.get("vivo"));
                                AdConfig.setDialogCodeId(configs.get("xiaomi"));
                                AdConfig.setBannerCodeId(configs.get("oppo"));
                                AdConfig.setFeedCodeId(configs.get("three"));

                                // This branch only ever turns ads off; a closeAd other than 1
                                // leaves adDisable as it was.
                                if (model.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }

                                // The server's vacation value is the default. An adMode of "1" to
                                // "5" replaces it with the matching AdConfig constant, and any
                                // other or missing adMode keeps it.
                                AdConfig.vacation = model.getVacation();

                                String adModeValue = configs.get("adMode");
                                if ("1".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }

                                String adDelayValue = configs.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayValue)) {
                                    try {
                                        // adDelay arrives in minutes and is stored in
                                        // milliseconds, e.g. "5" becomes 5 * 60 * 1000 = 300000. A
                                        // non-numeric value is logged and leaves AdDelay
                                        // unchanged.
                                        AdActivity.AdDelay = Integer.parseInt(adDelayValue) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //true 展示开屏 false 不展示
                                if (TextUtils.isEmpty(configs.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                    // Splash ads are on when "zol" is empty or missing and the
                                    // mode is not VACATION_OFF_WORK_NOSPLASHAD. Otherwise they are
                                    // off only where AdConfig.isHuawei() holds, so a set "zol" on
                                    // any other device still shows the splash.
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else {
                                // With no config map only closeAd is applied, and here it can also
                                // clear adDisable back to false. isShowSplashAd keeps whatever
                                // value it already had.
                                AdConfig.adDisable = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;
                        }

                        // Every delivered response continues to showMain, whatever its code.
                        showMain();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On a network or parse failure the same request is retried until the
                        // shared loadCount passes 2. The flow then continues with whatever
                        // settings are already stored.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the config keyed by the stored app id. Unlike queryAdMethod it leaves the stored ad
     * code ids untouched and adds one more way to disable ads. The closeAd, adMode, adDelay and
     * splash rules are the same.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<AdConfigModel>() {

                    @Override
                    public void onNext(@NonNull AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> configs = model.getObj();
                            if (configs != null) {
                                // Ads are disabled when "status" is "0" and the entry keyed by
                                // this build's channel string equals "1.1", ignoring case. For
                                // example, status "0" with a channel value of "1.2" does not
                                // disable them here.
                                if ("0".equals(configs.get("status")) && "1.1".equalsIgnoreCase(configs.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                }

                                if (model.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }

                                AdConfig.vacation = model.getVacation();

                                String adModeValue = configs.get("adMode");
                                if ("1".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adModeValue)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }

                                String adDelayValue = configs.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayValue)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(adDelayValue) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                //true 展示开屏 false 不展示
                                if (TextUtils.isEmpty(configs.get("zol")) && AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                    AdConfig.isShowSplashAd = true;
                                } else {
                                    if (AdConfig.isHuawei()) {
                                        AdConfig.isShowSplashAd = false;
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                }
                            } else {
                                AdConfig.adDisable = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = model.getCloseAd() == 1;
                        }

                        showMain();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Shares loadCount with queryAdMethod, so the same limit of three attempts
                        // applies.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests a splash ad sized to the full screen and shows it in mSplashContainer once
     * rendered. Both callers reach it only after the SDK reports a successful init.
     */
    final void loadSplashAd() {

        //创建开屏广告请求参数AdSlot
        int realWidth = UIUtils.getScreenWidthInPx(this);
        // The two accepted sizes use different units: the template size is in dp and the image
        // size is in px. The height is therefore converted with px2dip, e.g. 2340 px at a density
        // of 3 is about 780 dp.
        int realHeight = UIUtils.getScreenHeight(this);

        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this,realHeight);

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setImageAcceptedSize(realWidth,realHeight)
                .build();

        //请求开屏广告，对请求回调的广告作渲染处理
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            // Nothing is shown on load; the ad is displayed only when rendering succeeds.
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Any load failure skips the ad and opens the main screen.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // With no ad object there is nothing to show, so the callback returns without
                // navigating.
                if (csjSplashAd == null) {
                    return;
                }

                // The container becomes visible only here, right before the ad view is placed into
                // it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把SplashView 添加到ViewGroup中
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing the ad, for any close type i, leads to the main screen.
                        goToMainActivity();
                    }
                });

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure also goes straight to the main screen.
                goToMainActivity();
            }

        }, AD_TIME_OUT);
    }

    /**
     * Shared exit of the splash flow: it starts MainActivity, detaches any ad view, then finishes
     * this activity without a transition through the overridden finish.
     */
    final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // unbind in LauncherActivity_ViewBinding sets this field to null, so it is checked before
        // its views are removed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        finish();
    }

}
