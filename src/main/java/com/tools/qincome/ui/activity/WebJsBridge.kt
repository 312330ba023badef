/*
 * Exposes a JavaScript bridge that lets pages shown in an X5WebView read device, app and login
 * details and trigger native actions in the hosting WebViewActivity. Getters return values
 * straight from Build, the utilcode helpers and the login and config stores, so they need no
 * activity state. Actions that touch the activity (login, guarded contact actions, sharing) are
 * posted to the UI thread first. The login flow makes the status bar transparent, then calls back
 * into the activity's onLoginComplete.
 */
package com.tools.qincome.ui.activity

import android.os.Build
import android.text.TextUtils
import app.bridge.WebBridge
import app.chat.ChatHelper
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.external.EventBusHelper
import app.external.LoginStore
import app.share.ShareHelper
import com.tools.qincome.App
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.utils.LoginHelper
import com.tools.qincome.widget.x5.X5WebView
import com.umeng.socialize.bean.SHARE_MEDIA
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils

/**
 * Implements WebBridge; each override marked JavascriptInterface can be called by script in the
 * page, and view supplies the context for contact launches.
 */
internal class WebJsBridge(val view: X5WebView, val activity: WebViewActivity) : WebBridge {


    @android.webkit.JavascriptInterface
    override fun getAndroidID(): String? {
        return DeviceUtils.getAndroidID()
    }

    @android.webkit.JavascriptInterface
    override fun getBrand(): String? {
        return Build.BRAND
    }

    @android.webkit.JavascriptInterface
    override fun getChannel(): Int {
        return DeviceInfo.getChannelId()
    }

    /**
     * Accepted from the page but has no effect.
     */
    @android.webkit.JavascriptInterface
    override fun getErrorOrSuccess(pos: Int) {

    }

    override fun getShowHide(pos: Int) {

    }

    @android.webkit.JavascriptInterface
    override fun getImei(slotIndex: Int): String? {
        // The page chooses the SIM slot; slotIndex is passed unchanged, with the application
        // context, to DeviceInfo.
        return DeviceInfo.getDeviceId(App.getContext(), slotIndex)
    }

    @android.webkit.JavascriptInterface
    override fun getMacAddress(): String? {
        return DeviceUtils.getMacAddress()
    }

    @android.webkit.JavascriptInterface
    override fun getModel(): String? {
        return Build.MODEL
    }

    @android.webkit.JavascriptInterface
    override fun getOS(): String {
        // A fixed value the page can use to tell this bridge apart from other platforms.
        return "android"
    }

    @android.webkit.JavascriptInterface
    override fun getOaid(): String? {
        return DeviceInfo.getOaid()
    }


    @android.webkit.JavascriptInterface
    override fun getToken(): String? = LoginStore.getToken()

    @android.webkit.JavascriptInterface
    override fun getUniqueDeviceId(): String? {
        // Returns whatever resolveUniqueId yields, given the application context and an identity
        // lambda.
        return DeviceInfo.resolveUniqueId(App.getContext(), { it })
    }


    @android.webkit.JavascriptInterface
    override fun getUserId(): String = LoginStore.getUserId()

    @android.webkit.JavascriptInterface
    override fun getVersionCode(): Int {
        return AppUtils.getAppVersionCode()
    }

    @android.webkit.JavascriptInterface
    override fun getVersionName(): String? {
        return AppUtils.getAppVersionName()
    }

    @android.webkit.JavascriptInterface
    override fun getVersionRelease(): String? {
        return Build.VERSION.RELEASE
    }

    @android.webkit.JavascriptInterface
    override fun getVersionSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    @android.webkit.JavascriptInterface
    override fun isLogin(): Boolean {
        return LoginStore.isLoggedIn()
    }

    @android.webkit.JavascriptInterface
    override fun login() {
        // Bridge calls can arrive off the main thread, so the status bar change and login launch
        // run on the UI thread.
        activity.runOnUiThread {
            activity.setStatusBarColor(android.R.color.transparent)
            LoginHelper.startLogin(activity, "details_jump_login_event", "details_jump_login_complete_event") {
                activity.onLoginComplete()
            }
        }
    }


    @android.webkit.JavascriptInterface
    override fun logout() {
        // Logout is only announced here: an ObjMessage tagged LOGOUT is posted on the event bus,
        // and this method does not clear LoginStore itself.
        val value = ObjMessage()
        value.tag = EventBusHelper.LOGOUT
        EventBusHelper.postMessage(value)
    }

    @android.webkit.JavascriptInterface
    override fun onBack() {
        activity.goBack()
    }

    @android.webkit.JavascriptInterface
    override fun onChat() {
        // The phone passed to chat is the configured number when it is non-empty, otherwise the
        // logged-in user's mobile; TextUtils.isEmpty treats null and "" alike.
        ChatHelper.openChat(activity, LoginStore.isLoggedIn(), LoginStore.getNickname(), LoginStore.getAvatar(), if (TextUtils.isEmpty(ConfigStore.getPhoneNumber())) LoginStore.getMobile() else ConfigStore.getPhoneNumber())
    }

    @android.webkit.JavascriptInterface
    override fun onCopy(type: String, mailbox: String) {
        // mailbox is the QQ id or phone number and is ignored for "weixin"; any other type does
        // nothing.
        when (type) {
            "weixin" -> ContactLauncher.openWeChat(view.context)

            "qq" -> ContactLauncher.openQqChat(view.context, mailbox)

            "phone" -> ContactLauncher.copyPhoneNumber(mailbox)
        }
    }

    // Same as onCopy, but asks the user to log in first when not logged in.
    @android.webkit.JavascriptInterface
    override fun onCopyContacts(type: String, mailbox: String) {
        activity.runOnUiThread {
            if (LoginStore.isLoggedIn()) {
                when (type) {
                    "weixin" -> ContactLauncher.openWeChat(view.context)

                    "qq" -> ContactLauncher.openQqChat(view.context, mailbox)

                    "phone" -> ContactLauncher.copyPhoneNumber(mailbox)
                }
            } else {
                // Same login flow as login(); the completion callback only calls onLoginComplete,
                // so the requested contact action is not run after login.
                activity.setStatusBarColor(android.R.color.transparent)
                LoginHelper.startLogin(activity, "details_jump_login_event", "details_jump_login_complete_event") {
                    activity.onLoginComplete()
                }

            }
        }
    }

    @android.webkit.JavascriptInterface
    override fun onShare(type: Int, h5Url: String, title: String, imageUrl: String, description: String) {
        activity.runOnUiThread {
            // Type 1 shares to WeChat, 2 to WeChat Moments, and any other value, such as 0 or 3,
            // to QQ; the empty callback discards the share result.
            ShareHelper.share(activity, when (type) {
                1 -> SHARE_MEDIA.WEIXIN
                2 -> SHARE_MEDIA.WEIXIN_CIRCLE
                else -> SHARE_MEDIA.QQ
            }, h5Url, title, imageUrl, description, {})
        }
    }

    @android.webkit.JavascriptInterface
    override fun openBrowser(url: String): Boolean {
        // The launcher's result is returned to the page as a boolean.
        return ContactLauncher.openUrl(activity, url)
    }


    @android.webkit.JavascriptInterface
    override fun setToken(token: String) {
        // Saves the page's token in LoginStore, where getToken reads it back.
        LoginStore.saveToken(token)
    }

}
