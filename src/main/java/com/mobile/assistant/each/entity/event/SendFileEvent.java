/*
 * An event carrying a TransmissionType and an optional position. The constructor that takes only
 * an int uses SENDING.
 */
package com.mobile.assistant.each.entity.event;

public class SendFileEvent {

    private int position = -1;
    private final TransmissionType type;

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    /**
     * Here position keeps its default of -1, which marks an event that has no position.
     */
    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
