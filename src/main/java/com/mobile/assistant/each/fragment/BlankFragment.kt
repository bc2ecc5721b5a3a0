/*
 * Shows the fragment_blank layout and titles its top bar "Test".
 */
package com.mobile.assistant.each.fragment

import com.mobile.assistant.each.R
import com.mobile.assistant.each.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {

    override fun initKotlinWidget() {
        // The fragment's view must already exist here, since view!! throws when it is null.
        val topBar = view!!.findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("Test")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
