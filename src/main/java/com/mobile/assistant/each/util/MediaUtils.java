/*
 * Finds images, audio and video under a folder by file extension and hands them back as MediaModel
 * lists. It also deletes media files along with their MediaStore rows. Each load call starts its
 * own thread. On that thread, find walks the folder tree depth-first and toModel builds one model
 * per matching file, reading image bounds or a formatted duration. The finished list is then
 * posted to the main thread. The only shared data are the constant flag values and extension
 * lists.
 */
package com.mobile.assistant.each.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.mobile.assistant.each.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 媒体工具：按后缀在外部存储中查找图片、视频、音频，删除文件及其媒体库记录
 */
public class MediaUtils {
    /**
     * The flag picks the extension list in find and is stored as both flag and type on each model.
     * Any value other than PICTURE or AUDIO falls through to the video list.
     */
    private static final int PICTURE = 0;
    private static final int AUDIO = 1;
    private static final int VIDEO = 2;
    /**
     * Entries are lowercase because find lowercases the extension with Locale.ROOT before
     * matching. So "IMG.JPG" matches "jpg".
     */
    private static final List<String> PICTURE_SUFFIX = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_SUFFIX = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma");
    private static final List<String> VIDEO_SUFFIX = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv");

    /**
     * Receives the list built by one scan. An unreadable folder, or a path that is not a folder,
     * gives an empty list rather than null.
     */
    public interface LoadMediaCallback {
        /**
         * 在主线程回调
         */
        void callback(ArrayList<MediaModel> list);
    }

    /**
     * 加载全部图片
     */
    public static void loadPictures(Context context, LoadMediaCallback callback) {
        // Scans the whole external storage root, descending into every visible subfolder.
        load(Environment.getExternalStorageDirectory(), false, PICTURE, callback);
    }

    /**
     * 加载指定文件夹中的图片
     *
     * @param onlyThisFolder true 只查该文件夹，false 连同子文件夹
     */
    public static void loadPictures(Context context, String path, boolean onlyThisFolder, LoadMediaCallback callback) {
        // A path that is a plain file or missing yields an empty list, since listFiles returns
        // null there.
        load(new File(path), onlyThisFolder, PICTURE, callback);
    }

    public static void loadVideos(Context context, LoadMediaCallback callback) {
        load(Environment.getExternalStorageDirectory(), false, VIDEO, callback);
    }

    public static void loadAudios(Context context, LoadMediaCallback callback) {
        load(Environment.getExternalStorageDirectory(), false, AUDIO, callback);
    }

    public static void deletePicture(Context context, String path) {
        delete(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deleteVideo(Context context, String path) {
        delete(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void deleteAudio(Context context, String path) {
        delete(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void refreshSystemMedia(Context context, String path) {
        // With null MIME types the scanner infers the type from the extension. With a null
        // callback there is no notice when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * The file is removed before the MediaStore row. So a SecurityException on the row still
     * leaves the file gone. The row is matched only when its DATA column equals this exact path
     * string.
     */
    private static void delete(Context context, Uri uri, String path) {
        FileUtils.delFile(path);
        try {
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // 没有媒体库，或该记录不属于本应用：文件已删除，记录由系统扫描时清除
            e.printStackTrace();
        }
    }

    // 子线程查找，主线程回调
    private static void load(File dir, boolean onlyThisFolder, int flag, LoadMediaCallback callback) {
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called load.
        Handler main = new Handler(Looper.getMainLooper());
        // Every call starts a new unmanaged thread with its own list. Two overlapping calls each
        // deliver their own result, in whatever order they finish.
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            find(dir, onlyThisFolder, flag, list);
            // The list is posted only after find returns, so it is not changed after the callback
            // receives it.
            main.post(() -> callback.callback(list));
        }).start();
    }

    /**
     * Recursive depth-first walk in listFiles order, which is not sorted. When onlyThisFolder is
     * true, subfolders are skipped entirely.
     */
    private static void find(File dir, boolean onlyThisFolder, int flag, ArrayList<MediaModel> list) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // 跳过隐藏文件和文件夹（如缩略图缓存）
            if (file.isHidden() || file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                if (!onlyThisFolder) find(file, false, flag, list);
                continue;
            }
            String name = file.getName();
            // Example: "clip.MP4" gives "mp4". For a name with no dot, lastIndexOf is -1, so the
            // whole name becomes the suffix.
            String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            List<String> suffixes = flag == PICTURE ? PICTURE_SUFFIX : flag == AUDIO ? AUDIO_SUFFIX : VIDEO_SUFFIX;
            // The dot check matters because a file named just "mp3" would otherwise match the
            // audio list.
            if (name.indexOf('.') < 0 || !suffixes.contains(suffix)) continue;
            list.add(toModel(file, suffix, flag));
        }
    }

    private static MediaModel toModel(File file, String suffix, int flag) {
        MediaModel model = new MediaModel(file.getName(), file.getPath(),
                FileUtils.getFileSizeToS(file), FileUtils.getFileLastModifiedTime(file));
        model.setFlag(flag);
        model.setType(flag);
        // May be null when the platform map has no entry for the extension.
        model.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix));
        if (flag == PICTURE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixels are allocated. If decoding fails, outWidth and
            // outHeight are left at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            model.setWidth(options.outWidth);
            model.setHeight(options.outHeight);
        } else {
            // Audio and video both take this branch. An unreadable file shows "00:00".
            model.setDuration(formatDuration(readDuration(file.getPath())));
        }
        return model;
    }

    // 毫秒；无法读取时为 0
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric value makes parseLong throw NumberFormatException, a RuntimeException,
            // which the catch below turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            // 损坏或不支持的文件
            return 0;
        } finally {
            try {
                // On newer platforms release is declared to throw IOException, so it is wrapped
                // separately to keep the return value intact.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Example: 125000 ms gives 125 s, shown as "02:05". Minutes are not wrapped into hours, so
        // 3725000 ms shows as "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
