/*
 * A plain mutable holder filled through setters; size is kept as display text, not as a byte
 * count.
 */
package com.mobile.assistant.each.entity;

/**
 * 大文件：名称、路径、格式化后的大小
 */
public class LargeFileModel {
    private String name;
    private String path;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
