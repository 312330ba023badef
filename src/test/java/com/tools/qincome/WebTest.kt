/*
 * Checks WebViewActivity and the WebBridge it registers as a JavaScript interface under
 * BRIDGE_NAME. open() starts the screen with a url and a title and reads the bridge back from the
 * WebView's Robolectric shadow, so each test calls it first and page then backs the web getter.
 * The tests cover the values and actions the bridge gives a page, a page action that needs login,
 * and the file chooser's picker and camera-permission paths. Messages records the tags of
 * ObjMessage events delivered on EventBus while it is registered.
 */
package com.tools.qincome

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bridge.WebBridge
import app.external.EventBusHelper
import app.external.LoginStore
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.ui.activity.LoginActivity
import com.tools.qincome.ui.activity.WebViewActivity
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class Messages {
    val tags = mutableListOf<Int>()

    @Subscribe
    fun onMessage(message: ObjMessage) {
        tags += message.tag
    }
}

/** The web page screen and its JS bridge. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    @get:Rule
    val app = AppRule()

    private lateinit var page: WebViewActivity
    private val web get() = page.findViewById<WebView>(R.id.web_view)!!

    private fun open(): WebBridge {
        page = app.start(WebViewActivity::class.java, Intent().putExtra("url", "https://www.service.example/web/task/6.html").putExtra("title", "详情"))
        // Because the bridge comes back from the shadow's registered interfaces, the tests call
        // its methods directly, as page JavaScript would.
        return shadowOf(web).getJavascriptInterface(WebViewActivity.BRIDGE_NAME) as WebBridge
    }

    @Test
    fun thePageGetsTheAppsValuesAndActionsThroughTheBridge() {
        // Logging in first makes getToken and isLogin reflect a signed-in user.
        app.login()
        val bridge = open()
        assertEquals("https://www.service.example/web/task/6.html", shadowOf(web).lastLoadedUrl)
        assertTrue(page.window.decorView.texts().contains("详情"))
        assertEquals(listOf("android", "1.3.8", Build.BRAND, LoginStore.getToken()),
            listOf(bridge.getOS(), bridge.getVersionName(), bridge.getBrand(), bridge.getToken()))
        // The version code is checked on its own because it is an Int, not a String like the
        // values above.
        assertEquals(24, bridge.getVersionCode())
        assertTrue(bridge.isLogin())
        assertFalse(bridge.getUniqueDeviceId().isNullOrEmpty())

        // While logged in, copying a contact puts it on the clipboard. The next test shows that
        // without a login the same call opens LoginActivity instead.
        bridge.onCopyContacts("phone", "10086")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("10086", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // openBrowser returns true and starts an intent whose data is the given url.
        assertTrue(bridge.openBrowser("https://outer.example/"))
        assertEquals(Uri.parse("https://outer.example/"), app.nextStarted()!!.data)

        val messages = Messages()
        EventBusHelper.register(messages)
        // logout posts a message tagged LOGOUT. Because Messages is registered only around this
        // call, the list holds just that tag, delivered before unregister.
        bridge.logout()
        EventBusHelper.unregister(messages)
        assertEquals(listOf(EventBusHelper.LOGOUT), messages.tags)
        bridge.onBack()
        // onBack finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun loginFromThePageReloadsItOnceLoggedIn() {
        val bridge = open()
        bridge.onCopyContacts("phone", "10086")
        // Without a login, a page action that needs one opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, app.nextStarted()!!.component!!.className)
        LoginStore.saveToken("token")
        // Saving a token and posting LOGIN stands for a finished login, and the page must reload
        // exactly once in response.
        EventBusHelper.postMessage(ObjMessage().apply { tag = EventBusHelper.LOGIN })
        assertEquals(1, shadowOf(web).reloadInvocations)
        // The trip to login is reported as details_jump_login_event.
        app.waitUntil { app.events().contains("details_jump_login_event") }
    }

    @Test
    fun theFileChooserOpensThePickerOrCancels() {
        open()
        // chosen starts as an empty array rather than null, so the final null check proves the
        // cancel path really handed null to the callback.
        var chosen: Array<Uri>? = arrayOf()
        val chrome = shadowOf(web).webChromeClient!!
        chrome.onShowFileChooser(web, { chosen = it }, null)
        // The chooser starts a GET_CONTENT picker for a result.
        val picker = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = Uri.parse("content://files/1")
        // Returning the picked uri with RESULT_OK hands it to the callback as a one-element array.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), chosen)

        // With the camera permission denied, the next chooser shows a dialog giving the reason
        // instead of a picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        chrome.onShowFileChooser(web, { chosen = it }, null)
        val reason = app.latestDialog() as AlertDialog
        assertTrue(reason.findViewById<TextView>(android.R.id.message)!!.text.contains(page.getString(R.string.camera_permissions_text)))
        // The negative button cancels; once the looper idles, the callback has been given null.
        reason.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle()
        assertNull(chosen)
    }
}
