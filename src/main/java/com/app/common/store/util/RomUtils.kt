package com.app.common.store.util

import android.os.Build

/**
 * Which vendor ROM the device runs, from its manufacturer.
 */
object RomUtils {
    fun ROM_IS_EMUI(): Boolean = Build.MANUFACTURER.equals("HUAWEI", true)

    fun ROM_IS_OPPO(): Boolean = Build.MANUFACTURER.equals("OPPO", true)
}
