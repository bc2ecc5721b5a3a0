/*
 * Shows a one-column list of media picked by the intent's "type" extra, lets the user check rows
 * and delete them with the top bar's right button, and opens a tapped item. init calls initList
 * first, so mType and mAdapter are set before the delete handler, the title choice and loading
 * read them. Loading starts only once storage permission is granted: right away, from the
 * permission request callback, or on return from system settings. loadPhoto and loadVideo fill the
 * adapter through an asynchronous callback and also install the tap handler for their media kind.
 */
package com.mobile.assistant.each.activity;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.hjq.permissions.XXPermissions;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.adapter.ClearAdapter;
import com.mobile.assistant.each.decoration.GridSpaceItemDecoration;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.util.FileUtils;
import com.mobile.assistant.each.util.MediaUtils;
import com.mobile.assistant.each.util.MyPermissionsUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public class ClearActivity extends AdActivity {

    private static final String TAG = "TAG";
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_picker_media)
    QMUIEmptyView empty_picker_media;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    // 0 图片, 1 视频, 2 音频, 3 其他文件
    private int mType;
    /**
     * Holds the displayed MediaModel rows and the subset the user has checked, which the delete
     * handler reads.
     */
    private ClearAdapter mAdapter;

    private boolean flag;

    @Override
    protected void init() {
        topbar.addLeftBackImageButton().setOnClickListener(view -> finish());
        // Must run before the code below, since it reads the "type" extra into mType and creates
        // mAdapter.
        initList();

        // Deletes each checked item by path: types 0, 1 and 2 go through MediaUtils for the
        // matching media kind, and type 3 through FileUtils. Each row is removed from the adapter
        // whatever the type.
        topbar.addRightTextButton("清理", R.id.topbar_right_btn).setOnClickListener(view -> {
            if (mAdapter.getCheckModels().size() > 0) {
                for (MediaModel model : mAdapter.getCheckModels()) {
                    if (mType == 0) {
                        MediaUtils.deletePicture(mActivity, model.getPath());
                    } else if (mType == 1) {
                        MediaUtils.deleteVideo(mActivity, model.getPath());
                    } else if (mType == 2) {
                        MediaUtils.deleteAudio(mActivity, model.getPath());
                    } else if(mType == 3){
                        FileUtils.delFile(model.getPath());
                    }
                    // 移除数据
                    mAdapter.remove(model);
                }
                // Emptied after deleting, so a later tap with nothing newly checked shows the
                // selection tip instead of acting on rows already removed.
                mAdapter.getCheckModels().clear();
            } else {
                showErrorTip(topbar, "请选择文件");
            }
        });

        // Only types 0 and 1 get a title here; other types set none.
        if (mType == 0) {
            topbar.setTitle("相册清理");
        } else if (mType == 1) {
            topbar.setTitle("视频清理");
        }

        // Either permission counts as granted here, so loading starts at once if the app holds
        // MANAGE_EXTERNAL_STORAGE or WRITE_EXTERNAL_STORAGE.
        if(XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")|| XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")){
            loadData();
        }else{
            // Without permission the empty view shows a prompt with a button that requests
            // MANAGE_EXTERNAL_STORAGE; once it is granted, a loading state is shown and data
            // loads.
            empty_picker_media.show(false, "未授予存储权限，无法使用该功能，是否需要去授权？", "", "去授权", v ->{
                MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> {
                    empty_picker_media.show(true, "正在加载...", null, null, null);
                    loadData();
                }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
            });
        }

        // Fills both banner containers; the second has no bound field, so it is looked up by id.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        if(XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")){
            empty_picker_media.show(true, "正在加载...", null, null, null);
            loadData();
        }
    }

    private void initList() {
        // Defaults to 0 (photos) when the intent carries no "type" extra.
        mType = getIntent().getIntExtra("type", 0);

        mAdapter = new ClearAdapter();
        // A span count of 1 gives a single column; the decoration uses the same column count with
        // 10dp spacing on both axes.
        list.setLayoutManager(new GridLayoutManager(mActivity, 1));
        list.addItemDecoration(new GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(mActivity, 10), QMUIDisplayHelper.dp2px(mActivity, 10)));
        list.setAdapter(mAdapter);
    }

    /**
     * Only types 0 and 1 load anything; for other types the list stays empty.
     */
    private void loadData() {
        if (mType == 0) {
            loadPhoto();
        } else if (mType == 1) {
            loadVideo();
        }
    }

    private void loadVideo() {
        MediaUtils.loadVideos(mActivity, new MediaUtils.LoadMediaCallback() {
            @Override
            public void callback(ArrayList<MediaModel> list) {
                // A non-empty result hides the empty view and replaces the adapter data; an empty
                // one shows the no-videos message instead.
                if (list.size() > 0) {
                    empty_picker_media.hide();
                    mAdapter.setNewInstance(list);
                } else {
                    empty_picker_media.show(false, "暂无视频文件", null, null, null);
                }
            }
        });
        // Tapping a row passes its name and path to SimplePlayer.playVideo.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MediaModel item = mAdapter.getItem(position);
            SimplePlayer.playVideo(mActivity, item.getName(), item.getPath());
        });
    }

    private void loadPhoto() {
        MediaUtils.loadPictures(mActivity, new MediaUtils.LoadMediaCallback() {
            @Override
            public void callback(ArrayList<MediaModel> list) {
                // A non-empty result hides the empty view and replaces the adapter data; an empty
                // one shows the no-photos message.
                if (list.size() > 0) {
                    empty_picker_media.hide();
                    mAdapter.setNewInstance(list);
                } else {
                    empty_picker_media.show(false, "暂无照片", null, null, null);
                }
            }
        });
        // Tapping a row opens ImagePreview on the item's path, with the close and download buttons
        // hidden.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MediaModel item = mAdapter.getItem(position);
            // 开始显示
            ImagePreview.getInstance()
                    .setContext(mActivity)

                   .setImage(item.getPath())

                    .setShowCloseButton(false)

                    .setShowDownButton(false)

                    .start();
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos;
    }
}
