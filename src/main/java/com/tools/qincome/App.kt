/*
 * Starts the app. onCreate first stores the Application as instance, then starts the utility
 * library, the LitePal database, the X5 web core and the OAID lookup. getContext works only after
 * onCreate has set instance, and getOaid returns an empty string until the OAID callback fills it
 * in.
 */
package com.tools.qincome

import android.app.Application
import android.content.Context
import app.oaid.OaidHelper
import app.x5.X5Initializer
import com.blankj.utilcode.util.Utils
import com.tencent.smtt.sdk.QbSdk
import com.blankj.utilcode.util.LogUtils
import org.litepal.LitePal

class App : Application() {

    companion object {
        lateinit var instance: App
            private set

        /** The device's OAID; empty until the OAID SDK reports one. */
        private var oaid = ""

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun getOaid(): String = oaid
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        LitePal.initialize(this)
        X5Initializer.initX5(this, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5Core: Boolean) {
                LogUtils.d("X5 core loaded: $isX5Core")
            }
        })
        OaidHelper.fetchOaid(this) { oaid = it }
    }
}
