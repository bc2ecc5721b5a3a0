/*
 * Switching hub whose two buttons route by shared ThisUtils state. A non-empty sendModels together
 * with a non-empty sendAddress counts as an active send, and receiveStatus 1 counts as an active
 * receive. ibNew opens WaitingConnectionActivity, and ibOld opens the sending flow.
 */
package com.mobile.assistant.each.activity

import android.widget.FrameLayout
import android.widget.Toast
import com.mobile.assistant.each.R
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class TransMidActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_trans_mid
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("换机")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        //初始化广告
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView), findViewById<FrameLayout>(R.id.bannerView2))

        // During an active send this only shows a wait toast instead of opening
        // WaitingConnectionActivity; an empty selection or an empty address lets it through.
        findViewById<QMUIAlphaImageButton>(R.id.ibNew).setOnClickListener {
            val sendModels = ThisUtils.sendModels
            if (sendModels != null && !sendModels.isEmpty()) {
                val sendAddress: String? = ThisUtils.sendAddress
                if (sendAddress != null && sendAddress.length != 0) {
                    Toast.makeText(mContext, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            startActivity<WaitingConnectionActivity>()
        }
        // An active send reopens TransmissionActivity to show its progress rather than starting a
        // new selection.
        findViewById<QMUIAlphaImageButton>(R.id.ibOld).setOnClickListener {
            val sendModels = ThisUtils.sendModels
            if (sendModels != null && !sendModels.isEmpty()) {
                val sendAddress: String? = ThisUtils.sendAddress
                if (sendAddress != null && sendAddress.length != 0) {
                    startActivity<TransmissionActivity>()
                    return@setOnClickListener
                }
            }
            // This is checked only after the send case, so an active send takes precedence over an
            // active receive.
            if (ThisUtils.receiveStatus == 1) {
                Toast.makeText(mContext, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity<SendMiddleActivity>()
        }


    }
}
