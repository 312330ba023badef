// The view accessors that Kotlin Android Extensions made for activity_main_red, written out: the
// plugin does not run from Maven for a current Kotlin.
package kotlinx.android.synthetic.main.activity_main_red

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tools.qincome.R

val Fragment.vv_red: View get() = requireView().findViewById<View>(R.id.vv_red)!!
val Fragment.ll_red: ViewGroup get() = requireView().findViewById<ViewGroup>(R.id.ll_red)!!
val Fragment.iv_lltx: View get() = requireView().findViewById<View>(R.id.iv_lltx)!!
val Fragment.tv_glod_jb: TextView get() = requireView().findViewById<TextView>(R.id.tv_glod_jb)!!
