// Stand-in for RxFFmpeg's RxFFmpegInvoke: media info read from the file through Android's MediaMetadataRetriever.
package io.microshow.rxffmpeg;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.Locale;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Answers "key=value unit;" pairs: videostream_codecpar_bit_rate in kb/s and
     * videostream_r_frame_rate in fps; a value the file does not give is left out.
     */
    public String getMediaInfo(String path) {
        // Only these two keys are produced here, while the library probes the file with FFmpeg and
        // reports many more fields.
        StringBuilder info = new StringBuilder();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Double bitRate = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            if (bitRate != null) {
                info.append(String.format(Locale.US, "videostream_codecpar_bit_rate=%.2f kb/s;", bitRate / 1000));
            }
            Double frameRate = frameRate(retriever);
            if (frameRate != null) {
                info.append(String.format(Locale.US, "videostream_r_frame_rate=%.2f fps;", frameRate));
            }
        } catch (RuntimeException e) {
            System.out.println("getMediaInfo: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info.toString();
    }

    /**
     * Unlike the library's stream frame rate, this falls back to an average: 300 frames over 10000
     * ms gives 30.00 fps.
     */
    private static Double frameRate(MediaMetadataRetriever retriever) {
        Double capture = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
        if (capture != null) {
            return capture;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Double frames = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            Double duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (frames != null && duration != null && duration > 0) {
                return frames * 1000 / duration;
            }
        }
        return null;
    }

    private static Double number(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
