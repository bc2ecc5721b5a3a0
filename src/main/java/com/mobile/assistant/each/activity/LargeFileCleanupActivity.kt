/*
 * Lists large files from external storage so the user can select and delete them. A worker thread
 * walks the storage tree recursively and gathers every non-hidden file of at least 20 MiB into
 * largeFiles, which is then handed to the adapter on the UI thread. Loading runs at once if a
 * storage permission is already granted; otherwise the empty view offers a button that requests
 * one. Deleting takes several steps: a click with a non-empty selection shows a video ad, closing
 * the ad opens a confirmation dialog, and confirming deletes the files on another thread.
 */
package com.mobile.assistant.each.activity

import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mobile.assistant.each.R
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.adapter.LargeFileAdapter
import com.mobile.assistant.each.entity.LargeFileModel
import com.mobile.assistant.each.util.FileUtils
import com.mobile.assistant.each.util.MyPermissionsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_large_file_cleanup.*
import java.io.File

class LargeFileCleanupActivity : AdActivity() {

    private lateinit var adapter: LargeFileAdapter
    /**
     * Cleared at the start of each load, filled by readFolder on the worker thread, then passed to
     * the adapter as its data.
     */
    val largeFiles = ArrayList<LargeFileModel>()

    override fun getContentViewId(): Int {
        return R.layout.activity_large_file_cleanup
    }

    override fun init() {
        topBar.setTitle("大文件清理")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // The adapter reports whether every row is checked, and the listener keeps the select-all
        // button's selected state and icon in step with it.
        adapter = LargeFileAdapter(ArrayList())
            .setListener(object :LargeFileAdapter.Listener{
                override fun onCheckChange(isAllCheck: Boolean) {
                    qtv_all_check.isSelected = isAllCheck
                    if (qtv_all_check.isSelected) {
                        qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_t), null, null)
                    } else {
                        qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
                    }
                }
            })

        recycler_large_file.layoutManager = LinearLayoutManager(this)
        recycler_large_file.adapter = adapter

        // Loading goes ahead if either storage permission is held; the button in the empty view
        // asks only for MANAGE_EXTERNAL_STORAGE.
        if (!XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)
            && !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)) {
            empty_large_file.show(
                false,
                "未授予存储权限，无法进行接收！是否需要去授权？",
                "",
                "去授权"
            ) {
                MyPermissionsUtils.requestPermissionsTurn(mActivity, object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        empty_large_file.show(true, "正在加载...", null, null, null)
                        loadFile()
                    }
                }, Permission.MANAGE_EXTERNAL_STORAGE)
            }
        } else {
            loadFile()
        }

        // 加载广告
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * Runs on return from the system permission screen and reloads only if MANAGE_EXTERNAL_STORAGE
     * is now granted.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            empty_large_file.show(true, "正在加载...", null, null, null)
            loadFile()
        }
    }

    private fun noPermission() {
        empty_large_file.show(false, "未授予访问存储权限，无法访问本地存储！", "", "去授权") {
            XXPermissions.startPermissionActivity(this, arrayOf(Permission.MANAGE_EXTERNAL_STORAGE))
        }
    }

    fun loadFile() {
        largeFiles.clear()
        // 子线程 获取文件夹下的所有文件 以及大小
        Thread {
            val file = Environment.getExternalStorageDirectory()

            readFolder(file)

            // The list is published and the empty state is checked only after the whole scan has
            // finished, so nothing shows while it is in progress.
            runOnUiThread { adapter.setNewInstance(largeFiles); isEmpty() }
        }.start()
    }

    /**
     * Both buttons are enabled only while the list has rows, so they stay disabled after a scan or
     * delete leaves it empty.
     */
    fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_large_file.hide()
            qtv_all_check.isEnabled = true
            qib_delete.isEnabled = true
        } else {
            empty_large_file.show(false, "暂无可清理的大文件", null, null, null)
            qtv_all_check.isEnabled = false
            qib_delete.isEnabled = false
        }
    }

    /**
     * Walks the tree depth-first; list() returns null for a path it cannot read or that is not a
     * directory, and that case returns the same way as an empty folder.
     */
    fun readFolder(file: File) {
        val files = file.list()  // 获取文件列表数组
        if (files == null || files.isEmpty()) {
            return
        }
        // 遍历文件数组，递归子文件夹，收集不小于 20MB 的文件
        for (name in files) {
            val f = File(file.absolutePath, name)
            // Hidden entries are skipped before the directory check, so the scan never descends
            // into hidden folders.
            if (f.isHidden || name.startsWith(".")) {
                continue
            }
            if (f.isDirectory) {
                readFolder(f)
                continue
            }

            val length = f.length()
            // The limit is 20,971,520 bytes: a file of exactly that size is listed, while one byte
            // less is left out.
            if (length >= 1024 * 1024 * 20) {
                val largeFile = LargeFileModel()
                largeFile.name = name
                largeFile.path = f.absolutePath
                largeFile.size = FileUtils.convertFileSize(length)
                largeFiles.add(largeFile)
            }
        }
    }

    /**
     * Compares the clicked view with the select-all and delete buttons; select-all flips its own
     * state and checks or unchecks every row.
     */
    fun onBtnClick(v: View) {
        if (v == qtv_all_check) {
            qtv_all_check.isSelected = !qtv_all_check.isSelected
            if (qtv_all_check.isSelected) {
                adapter.allCheck(true)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_t), null, null)
            } else {
                adapter.allCheck(false)
                qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
            }
        }

        if (v == qib_delete) {
            val checkModels = adapter.checkModels
            if (checkModels.isNotEmpty()) {
                // Nothing is deleted here; the confirmation dialog is opened from adCloseCallBack
                // once the ad closes.
                showVideoAd()
            } else {
                showNormalTip(topBar, "未选择文件！")
            }
        }
    }

    override fun adCloseCallBack() {
        topBar.post {
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("确定删除这${adapter.checkModels.size}个文件吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(
                    "确定"
                ) { dialog, index ->
                    dialog.dismiss()
                    // 子线程删除已选择的文件
                    showLoadingC("正在删除...")
                    Thread{
                        val checkModels = adapter.checkModels
                        // Set by any failed deletion, so the success tip is shown only when every
                        // selected file was removed.
                        var failed = false
                        for (model in checkModels) {
                            // A file that is not deleted stays in the list.
                            if (!FileUtils.delFile(model.path)) {
                                failed = true
                                continue
                            }
                            // Each row is removed on the UI thread only after its file has been
                            // deleted.
                            runOnUiThread{ adapter.remove(model) }
                        }
                        // The selection is emptied after the loop, including entries whose
                        // deletion failed.
                        adapter.checkModels.clear()
                        runOnUiThread {
                            hideLoading()
                            if (failed) showErrorTip(topBar, "删除失败") else showSuccessTip(topBar, "删除成功~")
                            qtv_all_check.setCompoundDrawables(null, changeBtnTop(R.mipmap.ic_all_check_f), null, null)
                            isEmpty()
                        }
                    }.start()
                }
                .show()
        }
    }

    /**
     * Bounds are set from the drawable's minimum size because setCompoundDrawables draws a
     * drawable at its current bounds; without them the icon would be drawn at zero size.
     */
    fun changeBtnTop(bgId: Int): Drawable? {
        val btnDrawable: Drawable? = ContextCompat.getDrawable(this, bgId)
        btnDrawable?.setBounds(0, 0, btnDrawable.minimumWidth, btnDrawable.minimumHeight)
        return btnDrawable
    }
}
