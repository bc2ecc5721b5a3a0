/*
 * Shows the selected pictures in a pager, lets the user pick a scale, a quality and an output
 * format, then writes a compressed copy of every picture. show() passes the list as an intent
 * extra, and init() reads it back and builds one page per picture. onPageChange keeps the index
 * and size labels in step with the selected page. The seek bars and radio group write the pixel,
 * quality, format and suffix fields, which save() reads on a background thread once storage
 * permission is granted.
 */
package com.mobile.assistant.each.activity

import android.content.Context
import android.graphics.Bitmap
import android.widget.SeekBar
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.mobile.assistant.each.R
import com.mobile.assistant.each.App
import com.mobile.assistant.each.ad.AdActivity
import com.mobile.assistant.each.adapter.FragmentAdapter2
import com.mobile.assistant.each.base.BaseFragment
import com.mobile.assistant.each.entity.MediaModel
import com.mobile.assistant.each.fragment.CompressPicFragment
import com.mobile.assistant.each.util.FileUtils
import com.mobile.assistant.each.util.ImageUtils
import com.mobile.assistant.each.util.MediaUtils
import com.mobile.assistant.each.util.MyPermissionsUtils

import kotlinx.android.synthetic.main.activity_compress_pic.*

import org.jetbrains.anko.internals.AnkoInternals

class CompressPicActivity : AdActivity() {


    companion object {
        private const val paramsPics = "PICS"
        /**
         * Does nothing when context is null; the list goes in under the same key that init()
         * reads.
         */
        fun show(context: Context?, pics: ArrayList<MediaModel>) {
            context?.let {
                AnkoInternals.internalStartActivity(
                    it,
                    CompressPicActivity::class.java,
                    arrayOf(paramsPics to pics)
                )
            }
        }
    }

    private lateinit var pictures: ArrayList<MediaModel>
    override fun getContentViewId(): Int {
        return R.layout.activity_compress_pic
    }

    override fun init() {
        topBar.setTitle("图片压缩")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val list = intent.getParcelableArrayListExtra<MediaModel>(paramsPics)
        // A missing or empty extra closes the screen before pictures is assigned, so the lateinit
        // field is only read after this check passes.
        if (list.isNullOrEmpty()) {
            Toast.makeText(this, "图片错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        pictures = list
        val fragments = pictures.mapTo(ArrayList<BaseFragment>()) {
            CompressPicFragment(it.path)
        }
        val adapter = FragmentAdapter2(this, fragments)
        vp2_compress_pic.adapter = adapter
        vp2_compress_pic.registerOnPageChangeCallback(onPageChange)
        // A limit equal to the page count keeps every picture page alive instead of recreating
        // pages while swiping.
        vp2_compress_pic.offscreenPageLimit = adapter.itemCount
        // Fills the labels for the first page directly instead of waiting for a page-change
        // callback.
        updateInfo(0)
        initListener()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun updateInfo(position: Int) {
        val media = pictures[position]
        // Position is zero-based, so the third of five pictures shows "3/5".
        tv_compress_pic_index.text = StringBuilder().append(position + 1).append('/')
            .append(pictures.size).toString()
        tv_compress_pic_info.text = "${media.width}x${media.height}  ${media.size}"
    }

    /**
     * Default settings: scale 0.5, quality 50, JPEG output.
     */
    private var pixel = 0.5f
    private var quality = 50
    private var format = Bitmap.CompressFormat.JPEG
    private var suffix = ".jpg"
    private fun initListener() {
        // Both seek bars map their progress to a percentage starting at 10%
        sb_pixel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val percent = progress + 10
                // Stored as a fraction, so progress 40 gives 50% and pixel 0.5f.
                pixel = percent.toFloat() / 100F
                tv_pixel.text = "${percent}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Kept as the whole percentage, so progress 0 gives quality 10.
                quality = progress + 10
                tv_quality.text = "${quality}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Any other id leaves the previous choice in place; format and suffix change together so
        // the file extension matches the encoding.
        rg_format.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_format1 -> {
                    format = Bitmap.CompressFormat.JPEG
                    suffix = ".jpg"
                }
                R.id.rb_format2 -> {
                    format = Bitmap.CompressFormat.WEBP
                    suffix = ".webp"
                }
            }
        }
        qib_save.setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(this,
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        save()
                    }
                },
                "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        }
    }

    private fun save() {
        // Locks the scale and quality controls and the save button, so these settings stay fixed
        // and a second run cannot start while the worker thread reads them.
        sb_pixel.isEnabled = false
        sb_pixel.alpha = 0.5f
        sb_quality.isEnabled = false
        sb_quality.alpha = 0.5f
        qib_save.isEnabled = false
        showLoadingC("压缩中...")
        Thread {
            pictures.forEach {
                val dir = App.getContext().getImgPath()
                // Each output gets a random name in the app's image directory and the suffix of
                // the current format.
                val filePath = "${dir}/${FileUtils.getRandomFileName()}$suffix"
                ImageUtils.compress(it.path, pixel, format, quality, filePath)
                MediaUtils.refreshSystemMedia(this, filePath)
            }
            // UI work has to return to the main thread, and the screen closes only after every
            // picture has been processed.
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "压缩完成~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }.start()
    }

    private val onPageChange = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateInfo(position)
        }
    }

    override fun onDestroy() {
        // Removes the callback before teardown so the pager no longer calls into this activity.
        vp2_compress_pic.unregisterOnPageChangeCallback(onPageChange)
        super.onDestroy()
    }
}
