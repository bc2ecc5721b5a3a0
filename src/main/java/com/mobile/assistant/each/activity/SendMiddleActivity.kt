/*
 * Lets the user choose pictures, videos, audio or contacts to send, then opens ScanActivity to get
 * the receiver's address. The picker callback stores the kind in type and the items in models
 * before launching the scan through turn. The scan callback reads both: for type 4 it sends
 * contacts as JSON on a background thread, otherwise it hands the media to TransmissionActivity
 * and closes. On start it also checks the hotspot state and warns when it is off.
 */
package com.mobile.assistant.each.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.Gson
import com.mobile.assistant.each.App
import com.mobile.assistant.each.R
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.entity.ContactsModel
import com.mobile.assistant.each.entity.MediaModel
import com.mobile.assistant.each.entity.PickerMediaParameter
import com.mobile.assistant.each.util.MyPermissionsUtils
import com.mobile.assistant.each.util.ThisUtils
import com.mobile.assistant.each.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.lang.reflect.Method

class SendMiddleActivity : AdActivity() {
    /**
     * Opens the media picker; its result echoes the requestCode passed at launch, which becomes
     * type.
     */
    private var pickerMedia: ActivityResultLauncher<PickerMediaParameter>? = null
    private var turn: ActivityResultLauncher<Intent>? = null
    private lateinit var wifiManager: WifiManager
    /**
     * 1 picture, 2 video, 3 audio (from the picker's requestCode), 4 contacts; the turn callback
     * reads it to choose the send path.
     */
    private var type = 1
    /**
     * Holds the selection between the picker result and the scan result; it is cleared and
     * refilled on each pick, so only the latest pick is sent.
     */
    private val models = ArrayList<MediaModel>()
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("数据选择")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        // Activity Result launchers must be registered before the activity reaches STARTED, so
        // both are created here rather than in the click handlers.
        pickerMedia = registerForActivityResult(PickerMediaContract()) {
            // A cancelled pick leaves type and models untouched and launches no scan; a confirmed
            // one is expected to carry non-null resultData.
            if (it.isPicker) {
                // For example, the video button launches with requestCode(2), so its result sets
                // type = 2 before scanning.
                when (it.requestCode) {
                    1 -> {
                        type = 1
                        models.clear()
                        models.addAll(it.resultData!!)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                    2 -> {
                        type = 2
                        models.clear()
                        models.addAll(it.resultData!!)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                    3 -> {
                        type = 3
                        models.clear()
                        models.addAll(it.resultData!!)
                        turn?.launch(Intent(this, ScanActivity::class.java))
                    }
                }

            }
        }
        // Continues only on RESULT_OK with a non-empty ipAddress extra; any other outcome leaves
        // this screen open and sends nothing.
        turn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                if (data != null) {
                    val ipAddress = data.getStringExtra("ipAddress")
                    if (!ipAddress.isNullOrEmpty()) {
                        // Contacts are sent without leaving this screen, while media go with the
                        // address to TransmissionActivity and this activity finishes.
                        if (type == 4) {
                            sendContacts(ipAddress)
                        } else {
                            TransmissionActivity.show(this, type, models, ipAddress)
                            finish()
                        }
                    }
                }
            }
        }

        // Each media button caps the selection at 50 and tags its request code for the picker
        // callback.
        findViewById<ImageView>(R.id.ib_send_pic).setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().picture().max(50).requestCode(1))
        }
        findViewById<ImageView>(R.id.ib_send_vid).setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().video().max(50).requestCode(2))
        }
        findViewById<ImageView>(R.id.ib_send_audio).setOnClickListener {
            pickerMedia?.launch(PickerMediaParameter().audio().max(50).requestCode(3))
        }
        findViewById<ImageView>(R.id.ib_send_contacts).setOnClickListener {
            // type switches to 4 only after READ_CONTACTS is granted; models are kept but ignored
            // on the contacts path.
            MyPermissionsUtils.requestPermissionsTurn(this, {
                type = 4
                turn?.launch(Intent(this, ScanActivity::class.java))
            }, Manifest.permission.READ_CONTACTS)
        }
        wifiManager = getSystemService(WifiManager::class.java)
        isApOpen()
        //初始化广告
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))
    }
    /**
     * Calls WifiManager's isWifiApEnabled through reflection. When the hotspot is on it only logs;
     * otherwise it shows a dialog asking for both devices to be on the same network, whose single
     * action just dismisses it.
     */
    private fun isApOpen() {
        // hidden API, looked up by reflection
        val method: Method =
            wifiManager.javaClass.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true
        val invoke = method.invoke(wifiManager)
        if (invoke as Boolean) {
            println("isApOpen")
        } else {
            println("isApClose")
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("请在同一网络下传输数据")
                .addAction("确认"){
                    dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }
    /**
     * 读取通讯录（姓名 -> 号码列表），以 JSON 发送到扫码得到的地址
     */
    private fun sendContacts(ipAddress: String) {
        // Stored globally, where TransMidActivity treats a non-empty sendAddress as one sign of a
        // send in progress.
        ThisUtils.sendAddress = ipAddress
        // The query and the upload run off the main thread.
        Thread {
            val contacts = HashMap<String, ArrayList<ContactsModel>>()
            contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, null)?.use {
                // Rows are grouped by display name, so two numbers under one name become two
                // ContactsModel entries under that key, and nameless rows share one empty-string
                // key. A null cursor leaves the map empty.
                while (it.moveToNext()) contacts.getOrPut(it.getString(0) ?: "") { ArrayList() }.add(ContactsModel(it.getString(1)))
            }
            // The outcome is reported only by a toast through the application context.
            ThisUtils.SendContacts(Gson().toJson(contacts), object : ThisUtils.SendContactsListener {
                override fun onSuccess() = App.getContext().showToast("联系人发送成功~")
                override fun onFail() = App.getContext().showToast("联系人发送失败！")
            })
        }.start()
    }
    private fun turnTransmission(sendType: Int, sendModels: ArrayList<MediaModel>) {
        val startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val data = it.data
                    if (data != null) {
                        val ipAddress = data.getStringExtra("ipAddress")
                        if (!ipAddress.isNullOrEmpty()) {
                            TransmissionActivity.show(this, sendType, sendModels, ipAddress)
                            finish()
                        }
                    }
                }
            }
        startForResult.launch(Intent(this, ScanActivity::class.java))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_send_middle
    }
}
