/*
 * Checks the splash flow. On a first run a consent dialog appears, and its two links open
 * WebViewActivity pages; agreeing stores consent, requests the channel, activates the device and
 * opens MainActivity. When consent is already stored the dialog is skipped. A channel of 3000
 * holds the move to main for half a second. A failed channel request shows an error layout that
 * retries when tapped. Tests change app.api.data before starting SplashActivity to choose what the
 * requests return.
 */
package com.tools.qincome

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.external.ConfigStore
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.SplashActivity
import com.tools.qincome.ui.activity.WebViewActivity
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
import java.time.Duration

/** Start and consent. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val app = AppRule()

    /**
     * Takes the next intent the application started and removes it, so reads must follow the order
     * of the starts.
     */
    private val nextStarted get() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun firstRunAsksConsentThenActivatesAndOpensMain() {
        val splash = app.start(SplashActivity::class.java)
        val dialog = app.latestDialog()!!
        val privacy = dialog.findViewById<TextView>(R.id.tv_privacy)!!.text as Spanned
        val links = privacy.getSpans(0, privacy.length, ClickableSpan::class.java)
        // The consent text holds exactly two links: the first leads to a page ending in
        // userA.html, the second to one ending in privacyA.html.
        assertEquals(2, links.size)
        links.forEachIndexed { i, link ->
            link.onClick(dialog.findViewById(R.id.tv_privacy)!!)
            val page = nextStarted
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertTrue(page.getStringExtra("url")!!.endsWith(if (i == 0) "userA.html" else "privacyA.html"))
        }
        // Opening the links does not count as consent.
        assertFalse(ConfigStore.isPrivacyAuthorized)

        dialog.findViewById<View>(R.id.tv_ok)!!.performClick()
        app.waitUntil { splash.isFinishing }
        assertTrue(ConfigStore.isPrivacyAuthorized)
        val ab = app.api.calls.first { it.endpoint == "getChannelAb" }
        // Before any channel is known, the request sends channel_id "1".
        assertEquals("1", ab.params["channel_id"])
        assertTrue(app.api.calls.any { it.endpoint == "activate" && it.params["device_id"]!!.isNotEmpty() })
        // The stored channel is the one that was sent, since the data sets no channel_ab.
        assertEquals(1, ConfigStore.channelId)
        assertEquals(MainActivity::class.java.name, nextStarted.component!!.className)
    }

    @Test
    fun channel3000OpensMainAfterHalfASecond() {
        ConfigStore.isPrivacyAuthorized = true
        // channel_ab sets the channel the request answers with, here 3000, which the waits below
        // expect.
        app.api.data.addProperty("channel_ab", 3000)
        val splash = app.start(SplashActivity::class.java)
        assertNull(app.latestDialog())
        app.waitUntil { ConfigStore.channelId == 3000 }
        // The channel is stored but main is not opened yet.
        assertFalse(splash.isFinishing)
        // Running the main looper 500 ms ahead releases the delayed start of main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(splash.isFinishing)
        app.waitUntil { app.api.calls.any { it.endpoint == "activate" } }
    }

    @Test
    fun failedChannelRequestShowsTheErrorLayoutWhoseTapRetries() {
        ConfigStore.isPrivacyAuthorized = true
        val key = app.api.data.get("sign_key")
        // With a different sign key the channel request fails, which must show the error layout
        // rather than finish the splash.
        app.api.data.addProperty("sign_key", "another key")
        val splash = app.start(SplashActivity::class.java)
        val error = splash.findViewById<View>(R.id.request_error_layout)!!
        app.waitUntil { error.visibility == View.VISIBLE }
        assertFalse(splash.isFinishing)

        // Putting the saved key back makes the retry triggered by the tap succeed.
        app.api.data.add("sign_key", key)
        error.performClick()
        app.waitUntil { splash.isFinishing }
    }
}
