/*
 * An event holding one info string, fixed at construction.
 */
package com.mobile.assistant.each.entity.event;

public class ReceiveFileEvent {

    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
