package com.tools.qincome

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import api.ApiServer
import app.external.ClickThrottle
import com.blankj.utilcode.util.SPUtils
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the API stand-in, points the app at it and grants the permissions the user would; the
 * activities a test starts are destroyed after it.
 */
class AppRule : ExternalResource() {
    lateinit var api: ApiServer
    private val controllers = mutableListOf<ActivityController<*>>()

    override fun before() {
        // utilcode and the click guard keep their state in statics, which outlive a test
        SPUtils.getInstance("config_xml").clear()
        SPUtils.getInstance("login_xml").clear()
        ClickThrottle::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
        api = ApiServer.start()
        System.setProperty("qincome.api", api.baseUrl())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    override fun after() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        api.stop()
    }

    fun <T : Activity> start(cls: Class<T>, intent: android.content.Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** Starts the activity that the app last asked to start. */
    fun startNext(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Runs the main looper until condition holds (answers come from the server's threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()
}

/** The visible texts under a view, in layout order. */
fun View.texts(): List<String> {
    if (visibility != View.VISIBLE) return emptyList()
    val own = if (this is TextView && text.isNotEmpty()) listOf(text.toString()) else emptyList()
    if (this !is ViewGroup) return own
    return own + (0 until childCount).flatMap { getChildAt(it).texts() }
}
