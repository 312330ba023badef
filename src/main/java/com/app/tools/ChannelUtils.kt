package com.app.tools

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's own channel id, stamped into the manifest as the CHANNEL_ID meta-data.
 */
object ChannelUtils {
    fun getChannel(context: Context): Int =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getInt("CHANNEL_ID") ?: 0
}
