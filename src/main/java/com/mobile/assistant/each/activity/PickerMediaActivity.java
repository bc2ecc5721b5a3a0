/*
 * Lets the user pick picture, audio or video files from a four-column grid and hands the chosen
 * list back to the caller. init reads the PickerMediaParameter and any already-picked models from
 * the intent, then builds the adapter with the maximum count. Media loads only once storage access
 * is granted, either at once or after the user returns from the permission page. loadData picks
 * the MediaUtils loader by type and fills the adapter through one shared callback, which also
 * switches the empty view. The confirm button enforces the minimum count before returning the
 * selection.
 */
package com.mobile.assistant.each.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.adapter.PickerMediaAdapter;
import com.mobile.assistant.each.base.BaseActivity;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.entity.PickerMediaParameter;
import com.mobile.assistant.each.util.MediaUtils;
import com.mobile.assistant.each.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/**
 * 媒体选择：由 PickerMediaContract 打开，确定后以 PickerMediaParameter.RESULT_OK 返回选中的文件
 */
public class PickerMediaActivity extends BaseActivity {
    private PickerMediaParameter parameter;
    private PickerMediaAdapter mAdapter;
    private QMUIEmptyView emptyView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void init() {
        // The caller must put a PickerMediaParameter under PICKER_MEDIA; its type, min and max are
        // read throughout this screen.
        parameter = getIntent().getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
        // Models chosen earlier are passed to the adapter along with max, so an earlier selection
        // can be carried in.
        ArrayList<MediaModel> picked = getIntent().getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        // Any type other than video or audio falls through to the picture title, which matches the
        // loader choice in loadData.
        topBar.setTitle(parameter.getType() == PickerMediaParameter.TYPE_VIDEO ? "选择视频"
                : parameter.getType() == PickerMediaParameter.TYPE_AUDIO ? "选择音频" : "选择图片");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener(v -> {
            ArrayList<MediaModel> checkModels = mAdapter.getCheckModels();
            // With min 2 and one file checked, the toast shows and the screen stays open.
            if (checkModels.size() < parameter.getMin()) {
                Toast.makeText(mContext, "请至少选择" + parameter.getMin() + "个文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The result is keyed by PICKER_MEDIA, the same key the parameter arrived under, and
            // uses PickerMediaParameter.RESULT_OK rather than Activity.RESULT_OK.
            setResult(PickerMediaParameter.RESULT_OK, new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA, checkModels));
            finish();
        });

        emptyView = findViewById(R.id.empty_picker_media);
        // The adapter starts with an empty list, and loadData later replaces it with
        // setNewInstance. The listener only shows the max-count toast; when it is called is up to
        // the adapter.
        mAdapter = new PickerMediaAdapter(new ArrayList<>(), parameter.getMax(), picked);
        mAdapter.setListener(() -> Toast.makeText(mContext, "最多选择" + parameter.getMax() + "个文件", Toast.LENGTH_SHORT).show());
        RecyclerView recycler = findViewById(R.id.recycler_picker_media);
        recycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recycler.setAdapter(mAdapter);

        // Either permission counts as storage access here. Without either one, the empty view
        // offers a button that requests MANAGE_EXTERNAL_STORAGE and passes loadData as the
        // callback to run.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadData();
        } else {
            emptyView.show(false, "未授予存储权限，无法使用该功能，是否需要去授权？", "", "去授权", v ->
                    MyPermissionsUtils.requestPermissionsTurn(mActivity, this::loadData, "android.permission.MANAGE_EXTERNAL_STORAGE"));
        }
    }

    @Override
    protected void turnSystemPermissionBack() {
        super.turnSystemPermissionBack();
        // On return from the system settings page, only MANAGE_EXTERNAL_STORAGE is rechecked
        // before loading.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            loadData();
        }
    }

    private void loadData() {
        // The loading state is shown first, so the grid area is not blank while the query runs.
        emptyView.show(true, "正在加载...", null, null, null);
        MediaUtils.LoadMediaCallback callback = list -> {
            // An empty result leaves the adapter's previous list in place and only switches the
            // empty view to the no-files message.
            if (list.size() > 0) {
                emptyView.hide();
                mAdapter.setNewInstance(list);
            } else {
                emptyView.show(false, "暂无文件", null, null, null);
            }
        };
        if (parameter.getType() == PickerMediaParameter.TYPE_VIDEO) {
            MediaUtils.loadVideos(mActivity, callback);
        } else if (parameter.getType() == PickerMediaParameter.TYPE_AUDIO) {
            MediaUtils.loadAudios(mActivity, callback);
        } else {
            MediaUtils.loadPictures(mActivity, callback);
        }
    }
}
