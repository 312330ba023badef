// The view accessors that Kotlin Android Extensions made for activity_splash, written out: the
// plugin does not run from Maven for a current Kotlin.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.tools.qincome.R

val Activity.request_layout: View? get() = findViewById(R.id.request_layout)
val Activity.request_error_layout: View? get() = findViewById(R.id.request_error_layout)
val Activity.mSplashContainer: FrameLayout? get() = findViewById(R.id.mSplashContainer)
