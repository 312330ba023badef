package com.app.common.store.util

import android.view.Window

object NotchUtils {
    /** EMUI's flag that lets the window use the notch area. */
    private const val FLAG_NOTCH_SUPPORT = 0x00010000

    /**
     * Lets the window draw into the notch through EMUI's LayoutParamsEx; other ROMs keep their
     * layout.
     */
    fun useNotchArea(window: Window) {
        try {
            val layoutParams = window.attributes
            val paramsEx = Class.forName("com.huawei.android.view.LayoutParamsEx")
            val ex = paramsEx.getConstructor(android.view.WindowManager.LayoutParams::class.java).newInstance(layoutParams)
            paramsEx.getMethod("addHwFlags", Int::class.javaPrimitiveType).invoke(ex, FLAG_NOTCH_SUPPORT)
            window.attributes = layoutParams
        } catch (e: Exception) {
        }
    }
}
