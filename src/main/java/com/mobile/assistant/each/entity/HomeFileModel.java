/*
 * Sorts a file into a numeric flag and a mipmap icon by the suffix of fileName, and otherwise
 * carries plain values for the file, folder path, name, count and time. setFlagAndIcon reads only
 * fileName, so it gives a real result only after setFileName has been called. The suffix lists are
 * static and filled by their is* helper on first use, then shared by every instance.
 */
package com.mobile.assistant.each.entity;

import android.text.TextUtils;

import com.mobile.assistant.each.R;

import java.io.File;
import java.util.ArrayList;

public class HomeFileModel {
    /**
     * These lists start empty. Each is* method adds its entries the first time it runs, and every
     * instance reads the same lists after that.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private File file;
    private String folderPath;
    private String fileName;
    private String count;
    private String time;
    /**
     * Set by setFlagAndIcon: 1 zip, 2 pdf, 3 word, 4 ppt, 5 excel, 6 video, 7 music, 8 text, 9
     * picture, 10 unknown.
     */
    private int flag;
    private int icon;

    /**
     * 设置标签和图标
     */
    public void setFlagAndIcon() {
        // A null or empty name gets flag 10 with the unknown icon, before any suffix parsing.
        if (TextUtils.isEmpty(fileName)) {
            setFlag(10);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        String suffix;
        // The suffix keeps its dot. For "Report.DOCX", i is 6 and the suffix is ".DOCX", which
        // matches ignoring case and gives flag 3.
        int i = fileName.lastIndexOf(".");
        // Because i must be above 0, a name whose only dot is its first character, such as
        // ".nomedia", falls through to flag 10, as does a name with no dot.
        if (i > 0) {
            // Only the last suffix counts, so "a.tar.gz" yields ".gz". No list holds that, so the
            // file ends as unknown.
            suffix = fileName.substring(i);
            // Checks run in a fixed order and the first match returns. Order would matter only if
            // one suffix were put in two lists.
            if (isZip(suffix)) {
                setFlag(1);
                setIcon(R.mipmap.ic_file_zip);
                return;
            }
            if (suffix.equalsIgnoreCase(".PDF")) {
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
                return;
            }
            if (suffix.equalsIgnoreCase(".doc") || suffix.equalsIgnoreCase(".docx")) {
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
                return;
            }
            if (suffix.equalsIgnoreCase(".ppt") || suffix.equalsIgnoreCase(".pptx")) {
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
                return;
            }
            if (suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx")) {
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
                return;
            }
            if (isVideo(suffix)) {
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
                return;
            }
            if (isMusic(suffix)) {
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
                return;
            }
            if (suffix.equalsIgnoreCase(".txt")) {
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
                return;
            }
            // Pictures return with flag 9 and skip setIcon, so icon keeps whatever value it had
            // before.
            if (isPicture(suffix)) {
                setFlag(9);
                return;
            }
        }
        // Reached when there is no usable dot or when no check matched the suffix.
        setFlag(10);
        setIcon(R.mipmap.ic_file_unknown);
    }

    //判断是否是压缩文件
    private boolean isZip(String fileSuffix) {
        if (ZIP.isEmpty()) {
            ZIP.add(".7z");
            ZIP.add(".zip");
            ZIP.add(".rar");
        }
        // A linear scan with equalsIgnoreCase, so ".ZIP" and ".zip" both match.
        for (String fs : ZIP) {
            if (fs.equalsIgnoreCase(fileSuffix)) {
                return true;
            }
        }
        return false;
    }

    //判断是否是视频文件
    private boolean isVideo(String fileSuffix) {
        if (VIDEO.isEmpty()) {
            VIDEO.add(".avi");
            VIDEO.add(".mov");
            VIDEO.add(".rmvb");
            VIDEO.add(".rm");
            VIDEO.add(".flv");
            VIDEO.add(".mp4");
            VIDEO.add(".3gp");
        }
        for (String fs : VIDEO) {
            if (fs.equalsIgnoreCase(fileSuffix)) {
                return true;
            }
        }
        return false;
    }

    //判断是否是音频文件
    private boolean isMusic(String fileSuffix) {
        if (MUSIC.isEmpty()) {
            MUSIC.add(".mpeg");
            MUSIC.add(".mp3");
            MUSIC.add(".mpeg-4");
            MUSIC.add(".midi");
            MUSIC.add(".wma");
            MUSIC.add(".flac");
            MUSIC.add(".m4a");
            MUSIC.add(".mid");
            MUSIC.add(".xmf");
            MUSIC.add(".ogg");
            MUSIC.add(".wav");
        }
        for (String fs : MUSIC) {
            if (fs.equalsIgnoreCase(fileSuffix)) {
                return true;
            }
        }
        return false;
    }

    //判断是否是图片文件
    private boolean isPicture(String fileSuffix) {
        if (PICTURE.isEmpty()) {
            PICTURE.add(".gif");
            PICTURE.add(".png");
            PICTURE.add(".jpg");
            PICTURE.add(".jpeg");
            PICTURE.add(".webp");
            PICTURE.add(".bmp");
        }
        for (String fs : PICTURE) {
            if (fs.equalsIgnoreCase(fileSuffix)) {
                return true;
            }
        }
        return false;
    }
}
