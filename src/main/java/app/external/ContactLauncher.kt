/*
 * Opens external apps, or copies text, for contacting someone. Every method catches its own
 * exceptions, so callers never see a failure. Only openUrl reports the outcome, through its return
 * value, while openQqChat and openWeChat show a toast when the launch throws.
 */
package app.external

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

object ContactLauncher {
    /**
     * Copies the given text to the clipboard and confirms with a short toast. An exception is only
     * printed.
     */
    fun copyPhoneNumber(mailbox: String) {
        try {
            ClipboardUtils.copyText(mailbox)
            ToastUtils.showShort("复制成功请前往电话拨号")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when parsing or startActivity throws, for example when no installed activity
     * handles the URI.
     */
    fun openUrl(context: Context, url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openQqChat(context: Context, qq: String) {
        try {
            // The qq value is inserted into the uin parameter as given, without encoding.
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qq"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("复制成功请前往QQ添加好友")
        }
    }

    fun openWeChat(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            val componentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // FLAG_ACTIVITY_NEW_TASK lets this launch succeed from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = componentName
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort("复制成功请前往微信添加好友")
        }
    }
}
