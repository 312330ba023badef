// Stand-in for the customer-service chat SDK behind app.chat.ChatHelper: a chat service, not part
// of this build, so opening the chat opens nothing.
package app.chat

import android.app.Activity
import android.util.Log

object ChatHelper {
    fun openChat(activity: Activity, isLogin: Boolean, nickname: String, avatar: String, phone: String) {
        Log.i("ChatHelper", "chat service stand-in: no chat to open")
    }
}
