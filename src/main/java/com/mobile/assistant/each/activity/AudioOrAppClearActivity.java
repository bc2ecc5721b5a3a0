/*
 * Lists either audio files or zip archives, chosen by the "type" intent extra, and lets the user
 * check items and delete them with the top bar's "清理" button. In audio mode, tapping an item
 * starts or stops playback. Storage permission is checked first. If it is missing, the empty view
 * offers a button to request it, and both the grant callback and turnSystemPermissionBack call
 * initView to load. Audio comes from the MediaUtils.loadAudios callback. Zip files come from a
 * recursive walk of external storage on a worker thread, which fills dataList and then hands it to
 * the adapter on the UI thread. mediaPlayer and isPlay are shared by the tap handler, stopAudio
 * and onDestroy.
 */
package com.mobile.assistant.each.activity;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.adapter.AudioOrAppAdapter;
import com.mobile.assistant.each.decoration.GridSpaceItemDecoration;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.util.FileUtils;
import com.mobile.assistant.each.util.MediaUtils;
import com.mobile.assistant.each.util.MyPermissionsUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频清理、压缩包清理
 */
public class AudioOrAppClearActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_picker_media)
    QMUIEmptyView empty_picker_media;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * 2 means audio and 3 means zip. Any other value sets no title and loads nothing.
     */
    private int mType;
    /**
     * Replaced by initView. The delete button's lambda reads this field when clicked, so it always
     * uses the current adapter.
     */
    private AudioOrAppAdapter mAdapter = new AudioOrAppAdapter();
    private String mDate;
    /**
     * Scratch values, overwritten for each file that getAllFiles visits.
     */
    private String mFileSize;
    private MediaPlayer mediaPlayer = null;
    /**
     * Flips on each tap of an item: the first tap plays and the next one stops.
     */
    private boolean isPlay = false;
    /**
     * Appended to by getAllFiles on the worker thread, then given to the adapter itself.
     */
    private final List<MediaModel> dataList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos;
    }

    @Override
    protected void init() {
        // Defaults to 2, audio, when the extra is absent.
        mType = getIntent().getIntExtra("type", 2);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        list.setLayoutManager(new GridLayoutManager(mActivity, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1,
                QMUIDisplayHelper.dp2px(mActivity, 10), QMUIDisplayHelper.dp2px(mActivity, 10)));
        list.setAdapter(mAdapter);

        //删除已选项
        Button rightBtn = topbar.addRightTextButton("清理", R.id.topbar_right_btn);
        rightBtn.setOnClickListener(v -> {
            // For each checked item, the file is deleted from storage (through MediaUtils for
            // audio, FileUtils for zip), then the item is removed from the list.
            if (mAdapter.getCheckModels().size() > 0) {
                for (MediaModel model : mAdapter.getCheckModels()) {
                    if (mType == 2) {
                        MediaUtils.deleteAudio(mActivity, model.getPath());
                    } else if (mType == 3) {
                        FileUtils.delFile(model.getPath());
                    }
                    mAdapter.remove(model);
                }
                // Empties the checked set, so the next press with nothing checked shows the
                // "请选择文件" tip.
                mAdapter.getCheckModels().clear();
            } else {
                showErrorTip(topbar, "请选择文件");
            }
        });
        if (mType == 2) {
            topbar.setTitle("音频清理");
        } else if (mType == 3) {
            topbar.setTitle("压缩包清理");
        }
        //先检查权限
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
                || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Either of the two grants is enough to load straight away.
            initView();
        } else {
            // The button asks for MANAGE_EXTERNAL_STORAGE. Once it is granted, the loading state
            // is shown and then the list is loaded.
            empty_picker_media.show(false, "未授予存储权限，无法使用该功能，是否需要去授权？", "", "去授权", v -> MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> {
                empty_picker_media.show(true, "正在加载...", null, null, null);
                initView();
            }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"}));
        }
        // Banners are requested whether or not storage access was granted.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        // Only MANAGE_EXTERNAL_STORAGE is checked here, unlike init, which also accepts
        // WRITE_EXTERNAL_STORAGE.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            empty_picker_media.show(true, "正在加载...", null, null, null);
            initView();
        }
    }

    private void initView() {
        // A fresh adapter on each call, so a repeat load does not show the previous adapter's
        // items.
        mAdapter = new AudioOrAppAdapter();
        list.setAdapter(mAdapter);
        if (mType == 2) {
            //音频文件
            loadAudio();
        } else if (mType == 3) {
            //压缩包
            loadZip();
        }
    }

    /**
     * 过滤出压缩包
     */
    private void loadZip() {
        File sdCard = Environment.getExternalStorageDirectory();
        // The walk covers the whole of external storage, so it runs off the main thread. Views are
        // then updated through runOnUiThread, because they can't be touched from the worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllFiles(sdCard, "zip");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if no file ends in ".zip", dataList stays empty and the
                        // "暂无压缩包可清理" message is shown.
                        if (dataList.size() > 0) {
                            empty_picker_media.hide();
                            mAdapter.setNewInstance(dataList);
                        } else {
                            empty_picker_media.show(false, "暂无压缩包可清理", null, null, null);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadAudio() {
        MediaUtils.loadAudios(mActivity, new MediaUtils.LoadMediaCallback() {
            @Override
            public void callback(ArrayList<MediaModel> list) {
                if (list.size() > 0) {
                    empty_picker_media.hide();
                    //音频列表
                    mAdapter.setNewInstance(list);
                } else {
                    empty_picker_media.show(false, "暂无音频文件", null, null, null);
                }
            }
        });

        // The listener is set only here, so items respond to taps only in audio mode.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MediaModel model = mAdapter.getItem(position);
            //播放音乐
            Log.d("TAG", "loadAudio: " + model.getMimeType());
            // Trace: first tap, isPlay is false, stopAudio does nothing while no player exists,
            // the file plays, and isPlay becomes true. Second tap on any item stops and releases
            // the player, and isPlay becomes false.
            if (!isPlay) {
                if (model.getPath() == null) {
                    stopAudio();
                } else {
                    stopAudio();
                    playAudio(model.getPath());
                }
                isPlay = true;
                Toast.makeText(mActivity, "音乐正在播放", Toast.LENGTH_SHORT).show();
            } else {
                stopAudio();
                isPlay = false;
                Toast.makeText(mActivity, "音乐已停止", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 递归查找指定后缀的文件
     *
     * @param dir  查找的目录
     * @param type 文件后缀（不含点）
     */
    private void getAllFiles(File dir, String type) {
        // listFiles returns null for a directory that can't be read, so such directories are
        // skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    mDate = FileUtils.getFileLastModifiedTime(file);
                    Log.d("TAG", "mFileSize---> " + mFileSize);
                    // Recurses into subfolders, so archives at any depth are found.
                    getAllFiles(file, type);
                } else {
                    // The match is case-sensitive: "a.zip" matches but "a.ZIP" does not.
                    if (file.getName().endsWith("." + type)) {
                        Log.d("TAG", "name:---> " + file.getName());
                        mFileSize = FileUtils.getFileSizeToS(file);
                        mDate = FileUtils.getFileLastModifiedTime(file);
                        dataList.add(new MediaModel(file.getName(), file.getPath(), mFileSize, mDate));
                    }
                }
            }
        }
    }

    /**
     * 播放音频
     *
     * @param path 音频路径
     */
    private void playAudio(String path) {
        // A new player on each play. prepare() is synchronous, so start() follows directly, and a
        // failure is only printed.
        mediaPlayer = new MediaPlayer();
        try {
            //重置多媒体
            mediaPlayer.reset();
            //加载多媒体文件
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //停止播放
    private void stopAudio() {
        if (mediaPlayer != null) {
            // release frees the player's resources. Setting the field to null makes later calls to
            // stopAudio skip it.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player that is still playing when the activity is destroyed.
        if (mediaPlayer != null) {
            stopAudio();
        }
    }
}
