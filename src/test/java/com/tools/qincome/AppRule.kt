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
import app.external.LoginStore
import com.blankj.utilcode.util.SPUtils
import com.tools.qincome.http.HttpHelper
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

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
        HttpHelper.initNetwork(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    override fun after() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() }.onFailure { e -> e.printStackTrace() } }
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

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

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

    /** Waits for a showing dialog that holds the view id. */
    fun dialogWith(id: Int): Dialog {
        waitUntil { latestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
        return latestDialog()!!
    }

    /** Logs in as the mobile, as the SMS login would. */
    fun login(mobile: String = "13800138000") {
        LoginStore.saveToken(api.login(mobile))
    }

    /** Runs the main looper and its clock until condition holds (for animations and delays). */
    fun waitWithClock(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        error("timed out")
    }

    /** The text of the last toast, shown through utilcode (which posts it) or the app's own. */
    fun toast(): String? {
        idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.texts()?.joinToString()
    }

    /** The events reported to the API, in order. */
    fun events(): List<String?> = api.calls.filter { it.endpoint == "action" }.map { it.params["event"] }

    fun nextStarted(): android.content.Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

/** The visible texts under a view, in layout order. */
fun View.texts(): List<String> {
    if (visibility != View.VISIBLE) return emptyList()
    val own = if (this is TextView && text.isNotEmpty()) listOf(text.toString()) else emptyList()
    if (this !is ViewGroup) return own
    return own + (0 until childCount).flatMap { getChildAt(it).texts() }
}
