/*
 * Hands context and callback unchanged to QbSdk.initX5Environment and does nothing else.
 */
package app.x5

import android.content.Context
import com.tencent.smtt.sdk.QbSdk

object X5Initializer {
    /**
     * 腾讯X5初始化
     */
    fun initX5(context: Context, callback: QbSdk.PreInitCallback) {
        QbSdk.initX5Environment(context, callback)
    }
}
