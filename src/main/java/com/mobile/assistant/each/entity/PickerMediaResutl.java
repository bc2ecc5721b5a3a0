/*
 * The result of a media pick, tagged with the request code it answers.
 */
package com.mobile.assistant.each.entity;

import java.util.ArrayList;

public class PickerMediaResutl {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;

    private final int requestCode;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    /**
     * Replaces any earlier data and marks the result as picked, even when data is empty.
     */
    public void addData(ArrayList<MediaModel> data) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(data);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
