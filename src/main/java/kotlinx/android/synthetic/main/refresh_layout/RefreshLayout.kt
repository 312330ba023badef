// The view accessors that Kotlin Android Extensions made for refresh_layout, written out: the
// plugin does not run from Maven for a current Kotlin.
package kotlinx.android.synthetic.main.refresh_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.qincome.R

val Activity.srl: SmartRefreshLayout? get() = findViewById(R.id.srl)
val Activity.rv: RecyclerView? get() = findViewById(R.id.rv)
