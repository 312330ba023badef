package com.tools.qincome.utils.red

import android.content.Context
import android.widget.FrameLayout
import com.app.common.store.util.TTAdManagerHolder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.tools.qincome.App

/**
 * The ads of the red-packet dialogs: express (image and text) ads and rewarded videos.
 */
object CsjImageText {
    private const val REWARD_SLOT_ID = "AD_REWARD_SLOT_ID_PLACEHOLDER"

    /** Loads an express ad of width by height dp into container; without an ad it stays empty. */
    fun loadExpress(context: Context, slotId: String, container: FrameLayout?, width: Float, height: Float) {
        val slot = AdSlot.Builder().setCodeId(slotId).setExpressViewAcceptedSize(width, height).build()
        TTAdManagerHolder.getInstance().createAdNative(context).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.d("express ad: $code $message")
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                val ad = ads.firstOrNull() ?: return
                container?.removeAllViews()
                container?.addView(ad.expressAdView)
                ad.render()
            }
        })
    }

    /** Loads the rewarded video for red packet pos and plays it on the top screen. */
    fun loadAd(pos: Int) {
        val slot = AdSlot.Builder().setCodeId(REWARD_SLOT_ID).build()
        TTAdManagerHolder.getInstance().createAdNative(App.getContext()).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.d("reward ad $pos: $code $message")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.showRewardVideoAd(ActivityUtils.getTopActivity())
            }
        })
    }
}
