/*
 * Drives the app's shared dialogs and helpers through their public calls in a bare Robolectric
 * activity. AppRule clears the stored prefs and the click throttle and runs the API server. Each
 * test checks shown text, callback runs, toast state or image state. Where the code waits on time,
 * the test advances the main looper.
 */
package com.tools.qincome

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.external.ConfigStore
import app.external.DeviceInfo
import app.external.FormatUtils
import app.external.ImageLoader
import app.external.RedPacketDialogs
import app.toast.ToastUtils
import com.blankj.utilcode.util.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The dialogs and helpers as public calls. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @get:Rule
    val app = AppRule()

    /**
     * The activity is lazy so that it is built inside the test, after AppRule's before has reset
     * the shared state.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Dialog.tap(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun theRedPacketClosesWithoutItsBlockAndTheSubmitCountdownRunsItOnce() {
        var runs = 0
        RedPacketDialogs.showRedPacket(activity, "红包") { runs++ }
        // Tapping ll_ts closes the dialog without running its block, so runs stays 0.
        app.latestDialog()!!.run { assertEquals("红包", text(R.id.tv_title)); tap(R.id.ll_ts); assertFalse(isShowing) }
        assertEquals(0, runs)

        RedPacketDialogs.showMoneySubmit(activity) { runs++ }
        val countdown = app.latestDialog()!!
        assertNotNull(countdown.findViewById<ImageView>(R.id.iv_moder)!!.drawable)
        // Moving the looper clock ahead 3 seconds lets the countdown finish. runs becoming 1 shows
        // the block ran once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(countdown.isShowing)
        assertEquals(1, runs)
    }

    @Test
    fun videoDialogsHandBackTheirPosition() {
        val positions = mutableListOf<Int>()
        RedPacketDialogs.showVideoReward(activity, 50, 4) { positions += it }
        app.latestDialog()!!.run {
            assertEquals("+ 50", text(R.id.tv_glod))
            tap(R.id.iv_return)
        }
        RedPacketDialogs.showVideoError(activity, 50, 4) { positions += it }
        app.latestDialog()!!.tap(R.id.iv_return)
        RedPacketDialogs.showVideoError(activity, 50, 4) { positions += it }
        app.latestDialog()!!.tap(R.id.iv_v1)
        // Only two of the three taps hand a value back, first the position 4 and then 0.
        assertEquals(listOf(4, 0), positions)
    }

    @Test
    fun countsAndCityNames() {
        // Values below 100000 stay as they are, and negatives too. From 100000 they become tens of
        // thousands with a W, one decimal kept: 123456 gives 12.3W, while 120000 gives 12W with no
        // trailing .0.
        assertEquals(listOf("99999", "10W", "12W", "12.3W", "-5"), listOf(99999, 100000, 120000, 123456, -5).map(FormatUtils::formatCount))
        // The first three cases lose their last character. Names without that suffix stay as they
        // are, and null becomes an empty string.
        assertEquals(listOf("北京", "和平", "长沙", "鄂州", "上海浦东", ""), listOf("北京市", "和平区", "长沙县", "鄂州", "上海浦东", null).map(FormatUtils::trimCitySuffix))
    }

    @Test
    fun theDeviceIdWithoutImeiOrOaidIsTheAndroidIdUntilOneIsStored() {
        // The expected id is the Android ID, or the utilcode unique device id when the Android ID
        // is empty. The identity lambda passes it through unchanged.
        val deviceId = DeviceUtils.getAndroidID().ifEmpty { DeviceUtils.getUniqueDeviceId() }
        assertEquals(deviceId, DeviceInfo.resolveUniqueId(activity) { it })
        ConfigStore.setUniqueDeviceId("stored")
        // Once an id is stored it is returned without calling the lambda, which would throw if
        // called.
        assertEquals("stored", DeviceInfo.resolveUniqueId(activity) { error("not asked") })
    }

    @Test
    fun toastsWithoutAContextReuseTheLastUntilCleared() {
        ToastUtils.showToast(activity, "hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        // A null context still shows a toast with the new text, because the last toast is reused.
        ToastUtils.showToast(null, "again")
        assertEquals("again", ShadowToast.getTextOfLatestToast())
        ToastUtils.clearToast()
        // After clearToast, a null-context call has no toast to reuse, so nothing is shown.
        ShadowToast.reset()
        ToastUtils.showToast(null, "lost")
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun imagesLoadThePlaceholderWhenTheUrlIsEmpty() {
        val kept = ImageView(activity)
        ImageLoader.loadImage(activity, "", image = kept)
        val placeholder = ImageView(activity)
        // Laid out at 40 by 40 so that the view has a size before the placeholder loads.
        placeholder.layout(0, 0, 40, 40)
        ImageLoader.loadImage(activity as Context, "", R.drawable.ic_login_head, radius = 4, image = placeholder)
        app.waitUntil { placeholder.drawable != null }
        // An empty URL with no placeholder id leaves the first view without a drawable.
        assertNull(kept.drawable)
    }
}
