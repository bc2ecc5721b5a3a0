/*
 * Chainable options for picking media: the type (picture, video or audio), the minimum and maximum
 * count, the request code, and a list of items already picked. Each option method sets one field
 * and returns this. As a Parcelable, the object can go into a Bundle, with writeToParcel and the
 * Parcel constructor using the same field order.
 */
package com.mobile.assistant.each.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    /**
     * This RESULT_OK is not Activity.RESULT_OK (-1).
     */
    public static final int DEFAULT_REQUEST_CODE = 1001;
    public static final int RESULT_OK = 1000;

    /**
     * Rebuilds the object through the Parcel constructor, so it restores what writeToParcel
     * writes.
     */
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    private int type = TYPE_PICTURE;//默认为图片
    private int min = 1;//默认最小选一个
    private int max = 1;//默认最大选一个
    private int requestCode = DEFAULT_REQUEST_CODE;//设置请求码
    /**
     * The list is final, so pickerData(...) copies entries into it rather than swapping the
     * reference, and getPickerData hands out this same live list.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
        // Fills the list made by the field initializer, rebuilding each entry through
        // MediaModel.CREATOR.
        in.readTypedList(pickerData, MediaModel.CREATOR);
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    /**
     * 选择图片
     */
    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    /**
     * 选择视频
     */
    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    /**
     * 选择音频
     */
    public PickerMediaParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    /**
     * 最小选择数量
     *
     * @param min 最小数量
     */
    public PickerMediaParameter min(int min) {
        // Stored as given, with no check against max and none for zero or negative values.
        this.min = min;
        return this;
    }

    /**
     * 最大选择数量
     *
     * @param max 最大数量
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    /**
     * 已经选择的文件
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        // Clearing first means an earlier selection is replaced, not added to. A null argument
        // still clears the list, and then addAll throws NullPointerException.
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    /**
     * 设置请求码
     */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the constructor at the same position, or
        // every later value is read from the wrong slot.
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
    }
}
