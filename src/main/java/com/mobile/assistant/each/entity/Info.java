/*
 * Public fields for a total byte count, a finished byte count and a speed.
 */
package com.mobile.assistant.each.entity;

public class Info {
    public int totalByte;
    public int hadfinishByte;
    public double speed;
}
