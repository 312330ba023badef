/*
 * Routes one-key login operations to a manager got from e.f.a.a_2.b(), which each method fetches
 * again instead of storing. init passes a fixed app id, and startLogin installs a UI config built
 * by AuthPageConfig.getUiConfig before calling g with the finish flag and two listeners. The other
 * methods forward their single argument, or none, straight to one manager call.
 */
package app.onekey

import android.content.Context
import e.f.a.h.a_2
import e.f.a.h.d_2
import e.f.a.h.e_2
import e.f.a.h.g_2
import e.f.a.h.h_2
import e.f.a.i.c_2

object OneKeyLogin {
    /**
     * App identifier sent to the manager in init.
     */
    private const val appId = "YOUR_APP_ID"

    private fun getManager(): e.f.a.a_2 {
        return e.f.a.a_2.b()
    }

    fun release() {
        getManager().a()
    }

    fun setPreLoginListener(listener:d_2){
        getManager().d(listener)
    }

    /**
     *  初始化
     */
    fun init(context: Context, initListener: e_2){
        getManager().f(
            context,
            appId,
            initListener
        )
    }
    /**
     * 开始取号
     */
    fun startLogin(context: Context,isFinish:Boolean,agreementUserHtml:String,agreementPrivacyHtml:String,openLoginAuthListener:h_2,
                   oneKeyLoginListener:g_2,block:()->Unit){
        // Only the first config is built here; null goes in the second slot, and the config is set
        // before g is called with the same manager.
        getManager().l(AuthPageConfig.getUiConfig(
            context,
            agreementUserHtml,
            agreementPrivacyHtml,
            block
        ), null)
        getManager().g(isFinish,openLoginAuthListener,oneKeyLoginListener)
    }
    /**
     * 关闭授权页
     */
    fun closeAuthPage(){
        getManager().h()
    }
    /**
     * 设置闪验SDK页面任意节点回调
     */
    fun setAuthPageListener(listener: a_2){
        getManager().j(listener)
    }

    fun setUiConfig(portraitYanUIConfig: c_2?,landYanUIConfig: c_2?){
        getManager().l(portraitYanUIConfig, landYanUIConfig)
    }

    fun setCheckboxChecked(isChecked:Boolean){
        getManager().m(isChecked)
    }

    fun setCheckboxVisible(visibility:Boolean){
        getManager().p(visibility)
    }

}
