/*
 * Lists the images found in two system screenshot locations in a three-column grid and lets the
 * user select and delete them. init sets up the adapter listener that keeps the select-all icon
 * and delete label in step with the selection. It then either loads the pictures or shows a prompt
 * to grant storage access, and turnSystemPermissionBack retries the load after the system settings
 * page. Deletion goes through a video ad first: adCloseCallBack asks for confirmation, deletes the
 * files on a background thread and posts each list change back to the UI thread.
 */
package com.mobile.assistant.each.activity

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mobile.assistant.each.App
import com.mobile.assistant.each.R
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.adapter.ScreenshotAdapter
import com.mobile.assistant.each.entity.MediaModel
import com.mobile.assistant.each.util.FileUtils
import com.mobile.assistant.each.util.MediaUtils
import com.mobile.assistant.each.util.MyPermissionsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_screenshot_cleanup.*

class ScreenshotCleanupActivity : AdActivity() {
    // Assigned in init, so loadPic, isEmpty, onBtnClick and adCloseCallBack must only run after
    // init.
    private lateinit var adapter: ScreenshotAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_screenshot_cleanup
    }

    override fun init() {
        topBar.setTitle("屏幕截图")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        adapter = ScreenshotAdapter(arrayListOf()).setListener(object :
            ScreenshotAdapter.Listener {
            // Receives whether every item is checked, how many are checked and their total size in
            // bytes. For example, 3 checked images give a label with the count 3 and the converted
            // byte total.
            override fun onCheckChange(
                checkAll: Boolean,
                size: Int,
                longValue: Long
            ) {
                qtv_all_check.isSelected = checkAll
                if (qtv_all_check.isSelected)
                    qtv_all_check.setCompoundDrawables(
                        null,
                        changeBtnTop(R.mipmap.ic_all_check_t),
                        null,
                        null
                    )
                else
                    qtv_all_check.setCompoundDrawables(
                        null,
                        changeBtnTop(R.mipmap.ic_all_check_f),
                        null,
                        null
                    )

                // With nothing selected the button falls back to the bare label and is disabled.
                if (size > 0) {
                    qtv_delete.text = "清理${size}张(${FileUtils.convertFileSize(longValue)})"
                    qtv_delete.isEnabled = true
                } else {
                    qtv_delete.text = "清理"
                    qtv_delete.isEnabled = false
                }
            }

        })
        // Turning off change animations keeps items from cross-fading each time a check state
        // changes.
        recycler_screenshot.layoutManager = GridLayoutManager(this, 3)
        recycler_screenshot.adapter = adapter
        (recycler_screenshot.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //检测是否授予存储权限
        if (!XXPermissions.isGranted(
                this,
                Permission.MANAGE_EXTERNAL_STORAGE
            ) && !XXPermissions.isGranted(
                this,
                Permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // This prompt is reached only when neither storage permission is held. Its button
            // requests only MANAGE_EXTERNAL_STORAGE, and on success it switches to the loading
            // message before loading.
            empty_picker_media.show(
                false,
                "未授予存储权限，无法进行接收！是否需要去授权？",
                "", "去授权"
            ) { _ ->
                MyPermissionsUtils.requestPermissionsTurn(
                    mActivity,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            empty_picker_media.show(true, "正在加载...", null, null, null)
                            loadPic()
                        }

                    },
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        } else {
            // Holding either permission is enough to load straight away.
            loadPic()
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    // Runs on return from the system permission screen. It reloads only if MANAGE_EXTERNAL_STORAGE
    // is now granted, so holding only WRITE_EXTERNAL_STORAGE leaves the prompt in place.
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_picker_media.show(
                true, "正在加载...", null, null, null
            )
            loadPic()
        }
    }

    // The second location is queried only inside the first callback. As a result, pic holds the
    // first location's images followed by the second's, and the adapter is filled once with both.
    fun loadPic() {
        val pic=ArrayList<MediaModel>()
        //依次加载两个系统截图路径下的图片
        MediaUtils.loadPictures(this, App.getContext().getSystemScreenshotPath(1), true,
            object : MediaUtils.LoadMediaCallback {
                override fun callback(imagesList: ArrayList<MediaModel>?) {
                    pic.addAll(imagesList!!)
                    MediaUtils.loadPictures(
                        this@ScreenshotCleanupActivity,
                        App.getContext().getSystemScreenshotPath(2),
                        true,
                        object : MediaUtils.LoadMediaCallback {
                            override fun callback(imagesList: ArrayList<MediaModel>?) {
                                pic.addAll(imagesList!!)
                                adapter.setNewInstance(pic)
                                isEmpty()
                            }

                        }
                    )
                }
            })
    }

    // Syncs the empty view and both buttons with the adapter's item count. It must be called after
    // every list change.
    fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
            qtv_all_check.isEnabled = true
            qtv_delete.isEnabled = true
        } else {
            empty_picker_media.show(
                false,
                "暂无手机截图", null, null, null
            )
            qtv_all_check.isEnabled = false
            qtv_delete.text = "清理"
            qtv_delete.isEnabled = false
        }
    }

    // setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to the
    // minimum size here or the icon would not appear.
    fun changeBtnTop(res: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(this, res)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    fun onBtnClick(v: View) {
        when (v) {
            qtv_all_check -> {
                // Flips the select-all state and applies it to every item.
                qtv_all_check.isSelected = !qtv_all_check.isSelected
                adapter.allCheck(qtv_all_check.isSelected)
            }
            qtv_delete -> {
                // Deletion is not started here: showing the video ad leads to adCloseCallBack,
                // which does the actual deleting.
                if (adapter.checkModels.isNotEmpty())
                    showVideoAd()
                else
                    showNormalTip(topBar, "未选择图片！")
            }
        }
    }

    // The dialog is posted to topBar's queue, so it opens on the UI thread after the ad has
    // closed.
    override fun adCloseCallBack() {
        topBar.post {
            QMUIDialog.MessageDialogBuilder(this).setMessage("确定删除吗？")
                .addAction(
                    "取消"
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    showLoadingC("正在删除...")
                    // Files are deleted off the main thread, and each adapter removal is posted
                    // back to the UI thread, one per model.
                    Thread {
                        for (model in adapter.checkModels) {
                            MediaUtils.deletePicture(this, model.path)
                            runOnUiThread {
                                adapter.remove(model)
                            }
                        }
                        // Clears the selection and its size total after every removal has been
                        // posted. Each posted block holds its own model, so clearing does not
                        // affect them.
                        runOnUiThread { adapter.allCheck(false) }
                        // The UI thread runs posted blocks in order, so this block runs after
                        // every removal and the selection reset. That lets it hide the loading
                        // view, reset the icon and recheck emptiness.
                        runOnUiThread {
                            hideLoading()
                            showSuccessTip(topBar, "删除成功~")
                            qtv_all_check.setCompoundDrawables(
                                null,
                                changeBtnTop(R.mipmap.ic_all_check_f),
                                null,
                                null
                            )
                            isEmpty()
                        }
                    }.start()
                }
                .show()
        }

    }
}
