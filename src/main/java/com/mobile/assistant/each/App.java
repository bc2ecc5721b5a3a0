/*
 * Holds the one app instance in a static field so any code can reach it through getContext(), and
 * sets up the libraries on start: RxHttpManager, the LitePal database, QMUI swipe-back tracking,
 * and UMConfigure with AdConfig.UmengId and the channel string. MultiDex is installed earlier, in
 * attachBaseContext. The remaining methods are helpers. showToast can be called from any thread.
 * Each path getter builds a folder under a public external storage directory, asks
 * FileUtils.createFolder to create it, and returns the path.
 */
package com.mobile.assistant.each;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.util.FileUtils;
import com.mobile.assistant.each.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Null until onCreate runs, and set once there.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the init calls below, because they receive getContext(), which would
        // still be null without this line.
        context = this;
        RxHttpManager.init(getContext());
        //数据库
        LitePal.initialize(getContext());
        QMUISwipeBackActivityManager.init(this);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so extra dex files are loaded before any library
        // set up in onCreate needs its classes.
        MultiDex.install(this);
    }

    /**
     * 展示toast
     */
    public void showToast(String msg) {
        // Binding the handler to the main looper lets callers on worker threads show a toast. The
        // empty message only triggers handleMessage on the main thread, and its content is
        // ignored.
        new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * 获取设置的图片存储路径
     *
     * @return 路径
     */
    public String getImgPath() {
        // 创建存储路径
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        // The result is only printed, and the path is returned whether or not the folder was
        // created.
        boolean folder = FileUtils.createFolder(path);
        System.out.println(folder);
        return path;
    }

    /**
     * 获取视频路径
     *
     * @return 路径
     */
    public String getVideoPath() {
        // Example: the Movies public directory, then a slash, then the app_name string.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean folder = FileUtils.createFolder(path);
        System.out.println(folder);
        return path;
    }

    /**
     * 下载文件路径
     *
     * @return 路径
     */
    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        boolean folder = FileUtils.createFolder(path);
        System.out.println(folder);
        return path;
    }

    // 系统截图路径，i 为 1 时位于 DCIM，否则位于 Pictures
    public String getSystemScreenshotPath(int i) {
        String path = Environment.getExternalStoragePublicDirectory(i == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }
}
