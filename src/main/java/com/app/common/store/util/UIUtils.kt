/*
 * Screen helpers: a notch check through a vendor class loaded by reflection, the screen's size in
 * dp, and dp-to-pixel conversion.
 */
package com.app.common.store.util

import android.content.Context

object UIUtils {
    /**
     * EMUI notch screens answer through the vendor's HwNotchSizeUtil; other devices have none.
     */
    fun hasNotchInScreen(context: Context): Boolean = try {
        val util = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        // The method is static, so the receiver passed is ignored. A missing class or method falls
        // through to false.
        util.getMethod("hasNotchInScreen").invoke(util) as Boolean
    } catch (e: Exception) {
        false
    }

    fun getScreenWidthDp(context: Context): Float =
        context.resources.displayMetrics.run { widthPixels / density }

    fun getScreenHeightDp(context: Context): Float =
        context.resources.displayMetrics.run { heightPixels / density }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which is 28 px.
     */
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
