/*
 * Pairs a list position with a TransmissionType and a progress value, all fixed when the object is
 * built.
 */
package com.mobile.assistant.each.entity;

import com.mobile.assistant.each.entity.event.TransmissionType;

public class TransmissionStatusModel {

    private final int position;
    private int progress;
    private final TransmissionType type;

    /**
     * This constructor leaves progress at its default of 0.
     */
    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
