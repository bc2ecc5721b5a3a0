package com.mobile.assistant.each.entity.event;

/**
 * SendFileEvent(int) uses SENDING as its default value.
 */
public enum TransmissionType {
    SENDING,//等待发送
    PROGRESS,//发送中...
    SUCCESS,//发送成功
    FAIL //发送失败
}
