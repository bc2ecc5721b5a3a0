/*
 * Shows this device's Wi-Fi IPv4 address as a QR code for a sender to scan, runs a background
 * receive loop, and shows incoming transfer text in a scrolling log. init checks storage
 * permission first. Without it, an empty view offers a request, and initW runs after the grant
 * arrives through havePermission or turnSystemPermissionBack. initW draws the QR code, starts the
 * receive thread, restores any log held in ThisUtils, and registers a connectivity receiver that
 * redraws the code when the network changes. ReceiveFileEvent posts arrive on the main thread and
 * append to the same log, while ThisUtils flags hold the state shared with the receive loop.
 */
package com.mobile.assistant.each.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.hjq.permissions.XXPermissions
import com.king.zxing.util.CodeUtils
import com.mobile.assistant.each.R
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.entity.event.ReceiveFileEvent
import com.mobile.assistant.each.util.MyPermissionsUtils
import com.mobile.assistant.each.util.ThisUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitingConnectionActivity : AdActivity() {
    /**
     * Stays null until initW runs; updateQrCode returns early while it is null.
     */
    private var wifiManager: WifiManager? = null

    /**
     * 网络状态变化广播接收器
     */
    private var netReceiver: BroadcastReceiver? = null

    /**
     * 是否正在显示等待连接wi-fi对话框
     */
    private var isShowWaitDialog = false

    override fun getContentViewId(): Int {
        return R.layout.activity_waiting_connection
    }

    override fun init() {
        // Set to false each time the screen opens; onDestroy sets it back to true.
        ThisUtils.isReceiveDestroy = false
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftBackImageButton().setOnClickListener { v -> finish() }
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
        // Either the all-files permission or the legacy write permission is enough; receiving is
        // blocked only when both are missing.
        if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") &&
            !XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            // The button starts the request; initW is deferred until the grant arrives through
            // havePermission or turnSystemPermissionBack.
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "未授予存储权限，无法进行接收！是否需要去授权？", "", "去授权") {
                MyPermissionsUtils.requestPermissionsTurn(mActivity,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(
                                true, "正在加载...", null, null, null
                            )
                            initW()
                        }
                    },
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
            // Returning here keeps initW, and so the receive thread and QR code, from starting
            // without storage access.
            return
        }
        initW()
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Only the all-files permission is checked here, so a grant of the legacy write permission
        // alone does not start initW on this path.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
            initW()
        }
    }

    fun initW() {
        val tvTip = findViewById<TextView>(R.id.tv_tip)
        tvTip.visibility = View.VISIBLE
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        // Must be assigned before updateQrCode, which does nothing while the manager is null.
        wifiManager = getSystemService(WifiManager::class.java)
        updateQrCode()
        // Received contacts are stored only with this permission; receiving files does not wait for it.
        if (!XXPermissions.isGranted(this, "android.permission.WRITE_CONTACTS")) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_CONTACTS"), 0)
        }
        startReceiveFile()
        // With status 1, the text in ThisUtils.receiveInfo replaces the QR panel, and the log is
        // scrolled to its end.
        if (ThisUtils.receiveStatus == 1) {
            if (findViewById<ScrollView>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
                findViewById<LinearLayout>(R.id.ll_waiting_connection).visibility = View.GONE
                findViewById<ScrollView>(R.id.sl_waiting_connection).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_waiting_connection).text = ThisUtils.receiveInfo
                // post waits until the TextView has laid out the new text; scrolling at once would
                // use the old content height.
                findViewById<TextView>(R.id.tv_waiting_connection).post {
                    findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(ScrollView.FOCUS_DOWN)
                }
            }
        }
        // Registered after the first QR code is drawn; every connectivity broadcast redraws it
        // from the current address.
        initReceiver()
    }

    private fun noPermission() {
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("未授予存储权限，无法进行接收！是否需要去授权？")
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .addAction(
                "取消"
            ) { dialog, index ->
                dialog.dismiss()
                finish()
            }
            .addAction(
                "去授权"
            ) { dialog, index ->
                dialog.dismiss()
                XXPermissions.startPermissionActivity(this, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
            .show()
    }

    private fun updateQrCode() {
        if (wifiManager == null) {
            return
        }
        val wifiInfo = wifiManager!!.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        // The int holds the lowest octet in its lowest byte, e.g. 0x0101A8C0 gives C0=192, A8=168,
        // 01=1, 01=1, so the result is 192.168.1.1.
        val ip = ((ipAddress and 0xFF).toString() + "." +
                (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." +
                (ipAddress shr 24 and 0xFF))
        println("WaitingConnection: $ip")
        findViewById<ImageView>(R.id.iv_waiting_connection).setImageBitmap(
            CodeUtils.createQRCode(ip, 800, Color.BLACK)
        )
        if (ip == "0.0.0.0" && !isShowWaitDialog) {
            isShowWaitDialog = true
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .addAction(
                    "知道了"
                ) { dialog, index ->
                    isShowWaitDialog = false
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun startReceiveFile() {
        // The flag lives in ThisUtils and is set before the thread starts, so reopening this
        // screen does not start a second loop.
        if (ThisUtils.isStartReceive) {
            return
        }
        ThisUtils.isStartReceive = true
        // Each call to ThisUtils.Receive is followed at once by another, on this thread rather
        // than the main thread.
        Thread {
            while (true) {
                ThisUtils.Receive()
            }
        }.start()
    }

    /**
     * 接收文件事件，追加显示接收信息
     *
     * @param event 接收事件(EventBus)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doReceiveFileEvent(event: ReceiveFileEvent) {
        // The first event swaps the QR panel for the log and clears it; later events only append.
        // When initW has already restored the log, the panel is visible and the restored text is
        // kept.
        if (findViewById<ScrollView>(R.id.sl_waiting_connection).visibility != View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_waiting_connection).visibility = View.GONE
            findViewById<ScrollView>(R.id.sl_waiting_connection).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_waiting_connection).text = ""
        }
        findViewById<TextView>(R.id.tv_waiting_connection).append(event.info)
        // Deferred so the scroll to the bottom measures the text just appended.
        findViewById<TextView>(R.id.tv_waiting_connection).post {
            findViewById<ScrollView>(R.id.sl_waiting_connection).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    private fun initReceiver() {
        netReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //判断广播是否是连接状态改变
                if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    updateQrCode()
                }
            }
        }
        //新建意图过滤器，添加要过滤的动作，并注册广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(netReceiver, intentFilter)
    }

    override fun onDestroy() {
        // Set before the superclass teardown runs.
        ThisUtils.isReceiveDestroy = true
        super.onDestroy()
        // The receiver exists only if initW ran; unregistering a receiver that was never
        // registered throws IllegalArgumentException, and nulling it prevents a second unregister.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver)
            netReceiver = null
        }
    }
}
