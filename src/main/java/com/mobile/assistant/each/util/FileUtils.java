/*
 * Static helpers for creating folders, deleting files, formatting file time and size as text, and
 * making random file names.
 */
package com.mobile.assistant.each.util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 创建文件夹（含上级目录）
     *
     * @return 文件夹已存在或创建成功
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        // An existing directory returns true without calling mkdirs; a regular file at the path
        // makes both checks fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        // Returns false for directories and missing paths without trying to delete them.
        return file.isFile() && file.delete();
    }

    /**
     * 文件最后修改时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getFileLastModifiedTime(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
    }

    /**
     * 文件大小，格式化为 B、KB、MB、GB
     */
    public static String getFileSizeToS(File file) {
        return convertFileSize(file.length());
    }

    public static String convertFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Each step divides by 1024 once more: 1536 gives 1.50KB and 5242880 gives 5.00MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024d / 1024d) + "MB";
        }
        return df.format(size / 1024d / 1024d / 1024d) + "GB";
    }

    /**
     * 随机文件名：时间加四位随机数
     */
    public static String getRandomFileName() {
        // A new SimpleDateFormat is made per call, so no formatter state is shared between
        // callers.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        // nextInt(9000) + 1000 ranges from 1000 to 9999, so the suffix is always four digits.
        return time + (new Random().nextInt(9000) + 1000);
    }
}
