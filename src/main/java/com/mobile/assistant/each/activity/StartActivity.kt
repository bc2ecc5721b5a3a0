/*
 * Entry screen that shows the privacy dialog and forwards to LauncherActivity. Accepting opens the
 * launcher and finishes, while declining only finishes. When showPrivacy returns false, it
 * forwards at once.
 */
package com.mobile.assistant.each.activity

import com.mobile.assistant.each.R
import com.mobile.assistant.each.base.BaseActivity
import com.mobile.assistant.each.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity:BaseActivity(){
    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        val showPrivacy = PrivacyDialog.showPrivacy(this, object :
            PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                startActivity<LauncherActivity>()
                finish()
            }

            override fun onNegtiveClick() {
                finish()
            }
        })
        if(!showPrivacy){
            startActivity<LauncherActivity>()
            finish()
        }
    }

}
