/*
 * Tests SMS login opened through LoginHelper, one-key login through
 * LoginHelper.FlashLoginListener, and the code countdown when the request fails. Input checks show
 * up as toasts. The SMS code and the flash token are read back from the fake API. A login counts
 * as done through LoginStore, the completion callback count and the reported events.
 */
package com.tools.qincome

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.external.ConfigStore
import app.external.EventBusHelper
import app.external.LoginStore
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.ui.activity.LoginActivity
import com.tools.qincome.utils.LoginHelper
import e.f.a.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** SMS login, opened through LoginHelper. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val app = AppRule()

    /**
     * Assigned in each test before type, tap or code is used.
     */
    private lateinit var login: LoginActivity

    private fun type(id: Int, text: String) = login.findViewById<EditText>(id)!!.setText(text)

    private fun tap(id: Int) = login.findViewById<View>(id)!!.performClick()

    private val code get() = login.findViewById<TextView>(R.id.tv_code)!!

    @Test
    fun loginHelperOpensSmsLoginWhichRefusesBadInputAndLogsIn() {
        // The stored phone number prefills et_phone on the login screen.
        ConfigStore.setPhoneNumber("13912345678")
        var completed = 0
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The lambda counts completions; one successful login must run it exactly once.
        LoginHelper.startLogin(host, "my_jump_login_event", "my_jump_complete_login_event") { completed++ }
        // Starts the activity that LoginHelper requested.
        login = app.startNext() as LoginActivity
        assertEquals("13912345678", login.findViewById<EditText>(R.id.et_phone)!!.text.toString())

        // An empty number and a seven-digit number give different toasts, and logging in with no
        // code asks for one.
        type(R.id.et_phone, "")
        tap(R.id.tv_code)
        assertEquals("请输入手机号", app.toast())
        type(R.id.et_phone, "1391234")
        tap(R.id.tv_code)
        assertEquals("请输入正确的手机号", app.toast())
        type(R.id.et_phone, "13912345678")
        tap(R.id.tv_login)
        assertEquals("请输入验证码", app.toast())

        tap(R.id.tv_code)
        // The code button is disabled while its countdown runs.
        assertFalse(code.isEnabled)
        app.waitUntil { app.api.smsCode("13912345678") != null }
        // Two seconds of main-looper time move the label to 57s or 58s; the regex accepts either
        // tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(code.text.toString().matches(Regex("5[78]s")))

        // Picks a code that is sure to differ from the one the server issued.
        type(R.id.et_code, "999999".takeIf { it != app.api.smsCode("13912345678") } ?: "888888")
        tap(R.id.tv_login)
        app.waitUntil { app.toast() == "验证码错误请重新获取" }
        type(R.id.et_code, app.api.smsCode("13912345678")!!)
        tap(R.id.tv_login)
        app.waitUntil { login.isFinishing }
        assertTrue(LoginStore.isLoggedIn())
        assertEquals("13912345678", LoginStore.getMobile())
        assertEquals(1, completed)
        // A later LOGIN message does not run the callback again.
        EventBusHelper.postMessage(ObjMessage().apply { tag = EventBusHelper.LOGIN })
        assertEquals(1, completed)
        app.waitUntil { app.events().containsAll(listOf("my_jump_login_event", "login_click_event", "my_jump_complete_login_event")) }
    }

    @Test
    fun oneKeyLoginSignsInThroughFlashLoginAndARefusedTokenDoesNot() {
        var completed = 0
        val host = app.start(Activity::class.java)
        LoginHelper.startLogin(host, "my_jump_login_event", "my_jump_complete_login_event") { completed++ }
        val listener = LoginHelper.FlashLoginListener(host, "my_jump_complete_login_event")
        // A token the fake server does not know is refused with the code-error toast, and the user
        // stays logged out.
        listener.a(a_2.SUCCESS, "not-a-carrier-token")
        app.waitUntil { app.toast() == "验证码错误请重新获取" }
        assertFalse(LoginStore.isLoggedIn())

        // A token issued for the number logs in and completes once.
        listener.a(a_2.SUCCESS, app.api.flashToken("13912345678"))
        app.waitUntil { completed == 1 }
        assertEquals("13912345678", LoginStore.getMobile())
        assertEquals(1, completed)
        app.waitUntil { app.events().containsAll(listOf("login_click_event", "my_jump_complete_login_event")) }
    }

    @Test
    fun theCountdownResetsWhenTheCodeRequestFails() {
        login = app.start(LoginActivity::class.java)
        type(R.id.et_phone, "13912345678")
        // Set after the screen is up, this points the code request at a closed local port, so the
        // request fails and the countdown resets to Get_captcha.
        System.setProperty("qincome.api", "http://127.0.0.1:1/")
        tap(R.id.tv_code)
        assertFalse(code.isEnabled)
        app.waitUntil { code.isEnabled }
        assertEquals(login.getString(R.string.Get_captcha), code.text.toString())
    }
}
