/*
 * Gets a media file's bit rate and frame rate from the text that RxFFmpegInvoke.getMediaInfo
 * returns, keeping 400 and 50 when a key is absent.
 */
package com.mobile.assistant.each.entity;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {

    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";
    private final String path;
    private float bitRate = 400.00f;
    private float frameRate = 50.00f;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // The text is split into ";"-separated "key=value" entries, and the length check skips any
        // entry without "=".
        String[] strings = mediaInfo.split(";");
        for (String string : strings) {
            String[] v = string.split("=");
            if (v.length > 1) {
                if (v[0].equals(BIT_RATE_TITLE)) {
                    // A matched value must contain a space. The number is the text before the last
                    // space, so "12.5 abc" gives 12.5.
                    bitRate = Float.parseFloat(v[1].substring(0, v[1].lastIndexOf(" ")));
                }
                if (v[0].equals(FRAME_RATE_TITLE)) {
                    frameRate = Float.parseFloat(v[1].substring(0, v[1].lastIndexOf(" ")));
                }
            }
        }
    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                '\'' +
                '}');
    }
}
