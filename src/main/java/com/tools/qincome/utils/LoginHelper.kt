package com.tools.qincome.utils

import android.app.Activity
import app.external.EventBusHelper
import app.json.AGREEMENT_PRIVACY_HTML
import app.json.AGREEMENT_USER_HTML
import app.onekey.OneKeyLogin
import com.tools.qincome.http.HttpHelper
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
        pending?.let { EventBusHelper.unregister(it) }
        pending = LoginWaiter(block).also { EventBusHelper.register(it) }
        OneKeyLogin.startLogin(activity, true, AGREEMENT_USER_HTML, AGREEMENT_PRIVACY_HTML,
            h_2 { code, _ -> if (code != a_2.SUCCESS) LoginActivity.start(activity, completeEvent) },
            g_2 { _, _ -> OneKeyLogin.closeAuthPage() }
        ) { LoginActivity.start(activity, completeEvent) }
    }

    class LoginWaiter(private val block: () -> Unit) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onMessage(obj: ObjMessage) {
            if (obj.tag != EventBusHelper.LOGIN) return
            EventBusHelper.unregister(this)
            if (pending === this) pending = null
            block()
        }
    }
}
