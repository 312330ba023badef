package com.app.common.store.util

import android.os.Build

/**
 * Which vendor ROM the device runs, from its manufacturer.
 */
object RomUtils {
    fun isEmui(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true)

    fun isOppo(): Boolean = Build.MANUFACTURER.equals("OPPO", true)
}
