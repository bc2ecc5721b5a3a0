// Stands for the synthetic view accessors that the Kotlin Android Extensions plugin generates for layout activity_compress_pic.
package kotlinx.android.synthetic.main.activity_compress_pic

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.mobile.assistant.each.R

/**
 * Each getter runs findViewById on every read, with no caching. The declared type sets the
 * lookup's result type. A missing id fails the generated null check, and a view of another class
 * throws ClassCastException.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.vp2_compress_pic: ViewPager2 get() = findViewById(R.id.vp2_compress_pic)
val Activity.tv_compress_pic_index: TextView get() = findViewById(R.id.tv_compress_pic_index)
val Activity.tv_compress_pic_info: TextView get() = findViewById(R.id.tv_compress_pic_info)
val Activity.sb_pixel: SeekBar get() = findViewById(R.id.sb_pixel)
val Activity.tv_pixel: TextView get() = findViewById(R.id.tv_pixel)
val Activity.sb_quality: SeekBar get() = findViewById(R.id.sb_quality)
val Activity.tv_quality: TextView get() = findViewById(R.id.tv_quality)
/**
 * Typed as RadioGroup, so the chosen format is read through its checked id rather than a property
 * here.
 */
val Activity.rg_format: RadioGroup get() = findViewById(R.id.rg_format)
val Activity.qib_save: View get() = findViewById(R.id.qib_save)
/**
 * topBar, bannerView and bannerView2 also exist under the same names in the other layout packages.
 * A file importing two of these packages must qualify or alias them.
 */
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
