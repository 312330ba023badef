package com.tools.qincome

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.config.Id
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.external.FormatUtils
import app.external.ImageLoader
import app.external.LoginStore
import app.external.RedPacketDialogs
import app.toast.ToastUtils
import com.blankj.utilcode.util.DeviceUtils
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 18 and 19: the dialogs and helpers as public calls, and what the SDK stand-ins leave. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @get:Rule
    val app = AppRule()

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun Dialog.tap(id: Int) = findViewById<View>(id)!!.performClick()

    @Test
    fun everyDialogShowsItsTextsAndItsButtonsRunTheBlockOrClose() {
        var runs = 0
        RedPacketDialogs.showRedPacket(activity, "红包") { runs++ }
        app.latestDialog()!!.run { assertEquals("红包", text(R.id.tv_title)); tap(R.id.ll_ts); assertFalse(isShowing) }
        RedPacketDialogs.showRedPacket(activity, "红包") { runs++ }
        app.latestDialog()!!.tap(R.id.tv_oks)
        RedPacketDialogs.showWithdraw(activity, "提现规则") { runs++ }
        app.latestDialog()!!.run { assertEquals("提现规则", text(R.id.tv_title)); tap(R.id.tv_oks) }
        RedPacketDialogs.showWithdrawDetail(activity, "提现详情") { runs++ }
        app.latestDialog()!!.run { assertEquals("提现详情", text(R.id.tv_title)); tap(R.id.tv_oks) }
        RedPacketDialogs.showFirstRed(activity, 50) { runs++ }
        app.latestDialog()!!.run { assertEquals("+50", text(R.id.tv_describe)); tap(R.id.iv_jx) }
        assertEquals(4, runs)

        RedPacketDialogs.showFollowAccount(activity, "联系", "微信号", "wx1") { runs++ }
        app.latestDialog()!!.run {
            assertEquals(listOf("微信号:wx1", "去添加"), listOf(text(R.id.tv_fs), text(R.id.tv_oks)))
            tap(R.id.tv_oks)
        }
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("wx1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        RedPacketDialogs.showFollowAccount(activity, "联系", "添加公众号", "gzh") { runs++ }
        assertEquals("去关注", app.latestDialog()!!.text(R.id.tv_oks))
        assertEquals(5, runs)

        RedPacketDialogs.showMoneySubmit(activity) { runs++ }
        val countdown = app.latestDialog()!!
        assertNotNull(countdown.findViewById<ImageView>(R.id.iv_moder)!!.drawable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(countdown.isShowing)
        assertEquals(6, runs)
    }

    @Test
    fun videoDialogsHandBackTheirPosition() {
        val positions = mutableListOf<Int>()
        RedPacketDialogs.showVideoReward(activity, 50, 4) { positions += it }
        app.latestDialog()!!.run {
            assertEquals("+ 50", text(R.id.tv_glod))
            assertEquals(0, findViewById<android.widget.FrameLayout>(Id.express_container_dia)!!.childCount)
            tap(R.id.iv_return)
        }
        RedPacketDialogs.showVideoError(activity, 50, 4) { positions += it }
        app.latestDialog()!!.tap(R.id.iv_return)
        RedPacketDialogs.showVideoError(activity, 50, 4) { positions += it }
        app.latestDialog()!!.tap(R.id.iv_v1)
        assertEquals(listOf(4, 0), positions)
    }

    @Test
    fun countsAndCityNames() {
        assertEquals(listOf("99999", "10W", "12W", "12.3W", "-5"), listOf(99999, 100000, 120000, 123456, -5).map(FormatUtils::formatCount))
        assertEquals(listOf("北京", "和平", "长沙", "鄂州", "上海浦东", ""), listOf("北京市", "和平区", "长沙县", "鄂州", "上海浦东", null).map(FormatUtils::trimCitySuffix))
    }

    @Test
    fun loginStateFollowsTheTokenAlone() {
        LoginStore.saveLogin(LoginModel().apply { token = "t"; user_id = "9"; nick_name = "n"; mobile = "13800138000"; avatar = "" })
        assertTrue(LoginStore.isLoggedIn())
        LoginStore.saveUser(UserModel().apply { nick_name = "m"; mobile = "13900139000"; avatar = "a" })
        assertEquals(listOf("t", "9", "m", "13900139000"), listOf(LoginStore.getToken(), LoginStore.getUserId(), LoginStore.getNickname(), LoginStore.getMobile()))
        LoginStore.saveToken("")
        assertFalse(LoginStore.isLoggedIn())
    }

    @Test
    fun theDeviceIdWithoutImeiOrOaidIsTheAndroidIdUntilOneIsStored() {
        assertEquals("", DeviceInfo.getChannel())
        val deviceId = DeviceUtils.getAndroidID().ifEmpty { DeviceUtils.getUniqueDeviceId() }
        assertEquals(deviceId, DeviceInfo.resolveUniqueId(activity) { it })
        ConfigStore.setUniqueDeviceId("stored")
        assertEquals("stored", DeviceInfo.resolveUniqueId(activity) { error("not asked") })
    }

    @Test
    fun contactsAndToasts() {
        assertTrue(ContactLauncher.openUrl(activity, "https://outer.example/"))
        ContactLauncher.copyPhoneNumber("10086")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("10086", clipboard.primaryClip!!.getItemAt(0).text.toString())

        ToastUtils.showToast(activity, "hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
        ToastUtils.showToast(null, "again")
        assertEquals("again", ShadowToast.getTextOfLatestToast())
        ToastUtils.clearToast()
        ShadowToast.reset()
        ToastUtils.showToast(null, "lost")
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun imagesLoadThePlaceholderWhenTheUrlIsEmpty() {
        val kept = ImageView(activity)
        ImageLoader.loadImage(activity, "", image = kept)
        val placeholder = ImageView(activity)
        placeholder.layout(0, 0, 40, 40)
        ImageLoader.loadImage(activity as Context, "", R.drawable.ic_login_head, radius = 4, image = placeholder)
        app.waitUntil { placeholder.drawable != null }
        assertNull(kept.drawable)
    }
}
