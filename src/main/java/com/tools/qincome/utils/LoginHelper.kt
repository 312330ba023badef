/*
 * Runs the login flow. startLogin reports the jump event and parks the caller's block in a
 * LoginWaiter registered on EventBus. It then opens one-key login, which falls back to
 * LoginActivity on failure. A one-key token is exchanged at FLASH_LOGIN for a LoginModel, which
 * goes to LoginActivity.onLoggedIn. The waiter runs the block when an ObjMessage tagged LOGIN
 * arrives. Only one waiter is kept at a time.
 */
package com.tools.qincome.utils

import android.app.Activity
import app.external.EventBusHelper
import app.http.ProgressRequestCallback
import app.json.AGREEMENT_PRIVACY_HTML
import app.json.AGREEMENT_USER_HTML
import app.json.FLASH_LOGIN
import app.onekey.OneKeyLogin
import com.lzy.okgo.model.Response
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.ui.activity.LoginActivity
import e.f.a.a_2
import e.f.a.h.g_2
import e.f.a.h.h_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object LoginHelper {
    private var pending: LoginWaiter? = null

    /**
     * Sends jumpEvent, then tries one-key login and falls back to SMS login (LoginActivity, which
     * sends completeEvent). block runs once, when the login message arrives.
     */
    fun startLogin(activity: Activity, jumpEvent: String, completeEvent: String, block: () -> Unit) {
        HttpHelper.sendAction(jumpEvent)
        // A new start unregisters the earlier waiter, so that caller's block never runs.
        pending?.let { EventBusHelper.unregister(it) }
        pending = LoginWaiter(block).also { EventBusHelper.register(it) }
        OneKeyLogin.startLogin(activity, true, AGREEMENT_USER_HTML, AGREEMENT_PRIVACY_HTML,
            h_2 { code, _ -> if (code != a_2.SUCCESS) LoginActivity.start(activity, completeEvent) },
            FlashLoginListener(activity, completeEvent)
        ) { LoginActivity.start(activity, completeEvent) }
    }

    /** One-key login's result: its token signs in through flashLogin; the auth page then closes. */
    class FlashLoginListener(private val activity: Activity, private val completeEvent: String) : g_2 {
        override fun a(code: Int, result: String?) {
            // On a failed code the auth page only closes, and SMS login is not opened from here.
            if (code != a_2.SUCCESS) return OneKeyLogin.closeAuthPage()
            HttpHelper.post(FLASH_LOGIN, object : ProgressRequestCallback<LzyResponse<LoginModel>>(activity) {
                override fun onSuccess(response: Response<LzyResponse<LoginModel>>?) {
                    response?.body()?.data?.let { LoginActivity.onLoggedIn(it, completeEvent) }
                }

                override fun onFinish() {
                    // onFinish closes the auth page once the request ends, whether it succeeded or
                    // failed.
                    super.onFinish()
                    OneKeyLogin.closeAuthPage()
                }
            }, params = HttpHelper.buildDeviceParams().apply { put("token", result) })
        }
    }

    class LoginWaiter(private val block: () -> Unit) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessage(obj: ObjMessage) {
            // Messages with any other tag leave the waiter registered and waiting.
            if (obj.tag != EventBusHelper.LOGIN) return
            EventBusHelper.unregister(this)
            // pending is cleared only if it still points to this waiter, so a newer waiter stays
            // in place.
            if (pending === this) pending = null
            block()
        }
    }
}
