/*
 * Points RxHttp at the address from ApiConfig.getBaseUrl with a new default OkHttpClient. Each
 * call reads the address again.
 */
package com.mobile.assistant.each.util;

import android.content.Context;

import com.mobile.assistant.each.entity.ApiConfig;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * 网络请求初始化：给 RxHttp 设置 OkHttpClient 和后台地址
 */
public class RxHttpManager {

    public static void init(Context context) {
        RxHttp.init(new OkHttpClient(), ApiConfig.getBaseUrl());
    }
}
