/*
 * Shows either the privacy policy or the user agreement in a WebView. showRule starts the screen
 * with a "type" extra, and init reads it, sets up the WebView, then calls getPolicyInfo or
 * getUserRule. A page-finished hook injects the company and app names through JavaScript. Each
 * request asks the server for a page path and loads it under ApiConfig's base URL. On a non-200
 * code or a request error it loads a bundled HTML file from the app's assets instead.
 */
package com.mobile.assistant.each.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.base.BaseActivity;
import com.mobile.assistant.each.entity.ApiConfig;
import com.mobile.assistant.each.entity.ChannelIdConfig;
import com.mobile.assistant.each.entity.PolicyInfoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

/**
 * 显示隐私政策、用户协议
 */
public class PrivacyActivity extends BaseActivity {

    /** 隐私政策 */
    public static final int ShowPolicy = 0;
    /** 用户协议 */
    public static final int ShowUserAgreement = 1;

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Entry point for other screens; type should be ShowPolicy or ShowUserAgreement and is read
     * back in init.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        // A missing extra defaults to the policy; any value other than ShowPolicy, e.g. 5, shows
        // the user agreement.
        int mType = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the evaluateJavascript calls below, which call setCompany and
        // textModify that the loaded page has to define.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, remote or bundled, and fills the company and app
                // names into the page; the results are ignored. The names go inside single-quoted
                // JavaScript strings as they are, so they must not contain a single quote.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                    }
                });
            }
        });

        // The type chooses both the title and which request fills the WebView.
        if (mType == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    /**
     * 获取用户协议
     */
    private void getUserRule() {
        // The loading indicator is shown before the request and hidden in onNext, onError and
        // onComplete, so it goes away on every outcome.
        showLoading("加载中...");
        // Asks for the agreement page using its own umengid key together with the channel id.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "com.mobile.assistant.eac.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(@NonNull PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        hideLoading();
                        if (model.getCode() == 200) {
                            // On code 200 the returned page path is appended directly to
                            // ApiConfig's base URL.
                            webView.loadUrl(ApiConfig.getBaseUrl() + model.getObj().getPageUrl());
                        } else {
                            // Any other code shows the bundled agreement.
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // Request failures fall back to the same bundled agreement.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    /**
     * 获取隐私政策
     */
    private void getPolicyInfo() {
        showLoading("加载中...");
        // Same request as getUserRule but with the policy key, so the server returns the privacy
        // policy page.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "com.mobile.assistant.eac")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))//感知生命周期，并在主线程回调
                .subscribe(new ResourceObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(@NonNull PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        hideLoading();
                        if (model.getCode() == 200) {
                            webView.loadUrl(ApiConfig.getBaseUrl() + model.getObj().getPageUrl());
                        } else {
                            // Without a server page, the bundled policy is chosen by this build's
                            // channel string. "xiaomi", "vivo" and "three" each have their own
                            // file, and any other channel uses the default one.
                            switch (getString(R.string.channel)) {
                                case "xiaomi":
                                    webView.loadUrl("file:///android_asset/privacy_policy_xiaomi.html");
                                    break;
                                case "vivo":
                                    webView.loadUrl("file:///android_asset/privacy_policy_vivo.html");
                                    break;
                                case "three":
                                    webView.loadUrl("file:///android_asset/privacy_policy_three.html");
                                    break;
                                default:
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        System.out.println("onError: " + e.getMessage());
                        // A failed request uses the same channel-based fallback as a non-200
                        // response.
                        switch (getString(R.string.channel)) {
                            case "xiaomi":
                                webView.loadUrl("file:///android_asset/privacy_policy_xiaomi.html");
                                break;
                            case "vivo":
                                webView.loadUrl("file:///android_asset/privacy_policy_vivo.html");
                                break;
                            case "three":
                                webView.loadUrl("file:///android_asset/privacy_policy_three.html");
                                break;
                            default:
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }
}
