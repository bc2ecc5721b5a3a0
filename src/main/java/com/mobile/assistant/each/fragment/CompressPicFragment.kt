/*
 * Shows one picture, whose source string is given at construction, in the item_compress_pic
 * layout's image view.
 */
package com.mobile.assistant.each.fragment

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mobile.assistant.each.R
import com.mobile.assistant.each.base.BaseFragment

class CompressPicFragment(private val pic: String) : BaseFragment() {

    override fun initKotlinWidget() {
        // Glide.with(this) binds the load to this fragment's lifecycle, so it is cancelled when
        // the fragment is destroyed.
        Glide.with(this)
            .load(pic)
            .into(view!!.findViewById<ImageView>(R.id.iv_item))
    }

    override fun getLayoutId(): Int {
        return R.layout.item_compress_pic
    }
}
