/*
 * Empty marker event that AdActivity and AdFragment subscribe to for a closed video ad.
 */
package com.mobile.assistant.each.ad;

public class ADCloseEvent {
    //这是视频关闭事件
}
