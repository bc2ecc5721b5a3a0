/*
 * Holds the backend base address and two relative endpoint paths, and getBaseUrl lets the
 * assistant.baseUrl system property replace the built-in address.
 */
package com.mobile.assistant.each.entity;

public class ApiConfig {
    public static final String baseUrl = "http://203.0.113.10/m/";

    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";

    /** The backend address: system property assistant.baseUrl, else baseUrl. */
    public static String getBaseUrl() {
        return System.getProperty("assistant.baseUrl", baseUrl);
    }
}
