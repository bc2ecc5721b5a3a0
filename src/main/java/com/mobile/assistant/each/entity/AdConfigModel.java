/*
 * Holds the parsed config response: a status code, two int flags and the key's string map. The
 * fields have no setters and are read only through getters.
 */
package com.mobile.assistant.each.entity;

import java.util.Map;

/**
 * api/queryConfigByKey 的返回：code 为 200 时 obj 是该 key 的配置表
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
