/*
 * Scales an image file by one factor on both sides and writes it in the given format and quality.
 * If the source cannot be decoded, nothing is written. Write errors are only printed.
 */
package com.mobile.assistant.each.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 压缩图片
     *
     * @param path    原图路径
     * @param pixel   宽高缩放比例，如 0.5
     * @param format  输出格式
     * @param quality 输出质量 0-100
     * @param outPath 输出路径
     */
    public static void compress(String path, float pixel, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return;
        // Example: 4000×3000 at 0.5 gives 2000×1500. A 1-pixel-wide image at 0.3 rounds to 0, so
        // the floor of 1 keeps createScaledBitmap from getting a zero size.
        int width = Math.max(1, Math.round(source.getWidth() * pixel));
        int height = Math.max(1, Math.round(source.getHeight() * pixel));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            scaled.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
