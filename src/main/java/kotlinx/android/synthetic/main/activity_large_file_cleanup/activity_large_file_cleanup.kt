// Stands for the synthetic view accessors that the Kotlin Android Extensions plugin generates for layout activity_large_file_cleanup.
package kotlinx.android.synthetic.main.activity_large_file_cleanup

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.mobile.assistant.each.R

/**
 * Extensions on any Activity, not only the one that inflated this layout. Each read looks the view
 * up again and fails if the current layout lacks the id.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.qtv_all_check: TextView get() = findViewById(R.id.qtv_all_check)
val Activity.recycler_large_file: RecyclerView get() = findViewById(R.id.recycler_large_file)
/**
 * A view with this id that is not a QMUIEmptyView throws ClassCastException on access.
 */
val Activity.empty_large_file: QMUIEmptyView get() = findViewById(R.id.empty_large_file)
/**
 * Typed as plain View, so only View members are reachable without a cast.
 */
val Activity.qib_delete: View get() = findViewById(R.id.qib_delete)
val Activity.bannerView: FrameLayout get() = findViewById(R.id.bannerView)
val Activity.bannerView2: FrameLayout get() = findViewById(R.id.bannerView2)
