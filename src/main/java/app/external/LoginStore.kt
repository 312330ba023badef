/*
 * Keeps the login token and profile fields in a preference file of their own, apart from
 * ConfigStore. saveLogin writes the token plus all four profile fields, while saveUser refreshes
 * only nickname, mobile and avatar. Login status is derived only from whether the token is
 * non-empty.
 */
package app.external

import android.text.TextUtils
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.UserModel
import com.blankj.utilcode.util.SPUtils

object LoginStore {
    private const val LOGIN_XML = "login_xml"

    private const val TOKEN = "token"

    private const val USER_ID = "user_id"
    private const val NICKNAME = "nickname"
    private const val MOBILE = "mobile"
    private const val AVATAR = "avatar"

    private val prefs
        get() = SPUtils.getInstance(LOGIN_XML)

    fun getToken(): String = prefs.getString(TOKEN)

    fun saveToken(value: String?) = prefs.put(TOKEN, value)

    fun getUserId(): String = prefs.getString(USER_ID)

    private fun setUserId(str: String) = prefs.put(USER_ID, str)

    fun getAvatar(): String = prefs.getString(AVATAR)

    fun setAvatar(value: String) = prefs.put(AVATAR, value)

    fun getMobile(): String = prefs.getString(MOBILE)

    private fun setMobile(str: String) = prefs.put(MOBILE, str)

    fun getNickname(): String = prefs.getString(NICKNAME)

    fun setNickname(value: String) = prefs.put(NICKNAME, value)

    /**
     * Any non-empty token counts as logged in, with no other check here.
     */
    fun isLoggedIn(): Boolean = !TextUtils.isEmpty(getToken())

    /**
     * Removes every key in this file, so isLoggedIn returns false afterwards.
     */
    fun clear() = prefs.clear()

    fun saveLogin(data: LoginModel) {
        saveToken(data.token)

        setUserId(data.user_id)
        setNickname(data.nick_name)
        setMobile(data.mobile)
        setAvatar(data.avatar)
    }

    /**
     * Token and user id are left untouched, so a profile refresh keeps the current session.
     */
    fun saveUser(data: UserModel) {
        setNickname(data.nick_name)
        setMobile(data.mobile)
        setAvatar(data.avatar)
    }

}
