package com.app.common.store.util

import android.content.Context
import android.view.Window
import android.view.WindowManager

object OppoNotchUtils {
    fun hasNotch(context: Context): Boolean =
        context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")

    /**
     * OPPO offers no cutout mode before Android P: a full-screen window keeps the splash out of
     * the notch's status bar.
     */
    fun useNotchArea(window: Window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
