package app.external

import android.text.TextUtils
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.UserModel
import e.b.a.d.u0

object LoginStore {
    private const val LOGIN_XML = "login_xml"

    private const val TOKEN = "token"

    private const val USER_ID = "user_id"
    private const val NICKNAME = "nickname"
    private const val MOBILE = "mobile"
    private const val AVATAR = "avatar"

    private val prefs
        get() = u0.k(LOGIN_XML)

    fun getToken(): String = prefs.q(TOKEN)

    fun saveToken(value: String?) = prefs.B(TOKEN, value)

    fun getUserId(): String = prefs.q(USER_ID)

    private fun setUserId(str: String) = prefs.B(USER_ID, str)

    fun getAvatar(): String = prefs.q(AVATAR)

    fun setAvatar(value: String) = prefs.B(AVATAR, value)

    fun getMobile(): String = prefs.q(MOBILE)

    private fun setMobile(str: String) = prefs.B(MOBILE, str)

    fun getNickname(): String = prefs.q(NICKNAME)

    fun setNickname(value: String) = prefs.B(NICKNAME, value)

    /**
     * Login state depends only on a non-empty token. The profile fields are not checked.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(getToken())

    fun clear() = prefs.a()

    /**
     * User id is set only here, and mobile only here or in saveUser, since their setters are
     * private.
     */
    fun saveLogin(data: LoginModel) {
        saveToken(data.token)

        setUserId(data.user_id)
        setNickname(data.nick_name)
        setMobile(data.mobile)
        setAvatar(data.avatar)
    }

    /**
     * Token and user id stay as they are; only profile fields change.
     */
    fun saveUser(data: UserModel) {
        setNickname(data.nick_name)
        setMobile(data.mobile)
        setAvatar(data.avatar)
    }

}
