/*
 * Describes one media file and moves between screens as a Parcelable, for example in the picker's
 * result list. The public constructor sets only name, path, size and date. type, mimeType, width,
 * height, duration and flag start at 0 or null and are filled through setters. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.mobile.assistant.each.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体文件。flag：0 图片，1 音频，其他为视频；type 为 1 时是音频，构造出的普通文件为 0。
 */
public class MediaModel implements Parcelable {
    /**
     * getParcelableExtra and getParcelableArrayListExtra rebuild instances through this creator.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    private String name;
    private String path;
    private String size;//格式化后的大小
    private String date;//修改时间
    private int type;
    private String mimeType;
    private int width;
    private int height;
    private String duration;//时长 mm:ss
    private int flag;

    public MediaModel(String name, String path, String size, String date) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
    }

    /**
     * Adding or reordering a field must change this method and writeToParcel the same way, or each
     * later field is read from the wrong slot.
     */
    protected MediaModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readString();
        date = in.readString();
        type = in.readInt();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readString();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(duration);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
