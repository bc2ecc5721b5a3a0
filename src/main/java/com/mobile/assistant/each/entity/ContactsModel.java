/*
 * Holds one number string, set in the constructor; with no setter it cannot change.
 */
package com.mobile.assistant.each.entity;

/**
 * 联系人的一个电话号码；发送时按联系人姓名分组：姓名 -> 号码列表
 */
public class ContactsModel {
    private String content;

    public ContactsModel(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
