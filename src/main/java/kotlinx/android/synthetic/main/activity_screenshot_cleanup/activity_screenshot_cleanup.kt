// Stands for the synthetic view accessors that the Kotlin Android Extensions plugin generates for layout activity_screenshot_cleanup.
package kotlinx.android.synthetic.main.activity_screenshot_cleanup

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.mobile.assistant.each.R

/**
 * Like the other layouts' accessors, these look the view up on every read from whatever layout the
 * Activity currently shows.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.qtv_all_check: TextView get() = findViewById(R.id.qtv_all_check)
/**
 * Here the delete control is fetched as a TextView, while the large-file layout fetches its delete
 * control as a plain View.
 */
val Activity.qtv_delete: TextView get() = findViewById(R.id.qtv_delete)
val Activity.recycler_screenshot: RecyclerView get() = findViewById(R.id.recycler_screenshot)
/**
 * Fetched as QMUIEmptyView; another view class under this id throws ClassCastException on access.
 */
val Activity.empty_picker_media: QMUIEmptyView get() = findViewById(R.id.empty_picker_media)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
