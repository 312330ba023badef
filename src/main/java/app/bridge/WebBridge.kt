/*
 * Declares, without any implementation, getters for channel, device, app-version and user
 * identifiers and actions for back, sharing, copying, browser, chat, login and logout;
 * implementers decide each behaviour.
 */
package app.bridge

interface WebBridge {
    fun getChannel(): Int
    fun getBrand(): String?
    fun getModel(): String?
    fun getVersionRelease(): String?
    fun getVersionCode(): Int
    fun getVersionName(): String?
    fun getVersionSdkInt(): Int
    fun getToken(): String?
    fun getUserId(): String?
    fun getUniqueDeviceId(): String?
    fun getMacAddress(): String?
    fun getOS(): String
    fun getAndroidID(): String?
    fun getOaid(): String?
    fun getImei(slotIndex: Int): String?
    fun onBack()
    fun setToken(token: String)
    fun onShare(type: Int, h5Url: String, title: String, imageUrl: String, description: String)
    fun onCopy(type: String, mailbox: String)
    fun onCopyContacts(type: String, mailbox: String)
    fun login()
    /**
     * The returned flag comes from the implementer.
     */
    fun openBrowser(url: String): Boolean
    fun isLogin(): Boolean
    fun onChat()
    fun logout()
    fun getErrorOrSuccess(pos: Int)
    fun getShowHide(pos: Int)
}
