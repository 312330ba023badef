package com.app.common.store.util

import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Holds the ad SDK's manager for the screens that load ads.
 */
object TTAdManagerHolder {
    fun getInstance(): TTAdManager = TTAdSdk.getAdManager()
}
