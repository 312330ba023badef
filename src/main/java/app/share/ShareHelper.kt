/*
 * Shares a web page through the social share SDK. The url, title and description go into one web
 * media object, with a thumbnail built from imageUrl, and a share action sends it to the chosen
 * platform. Only a reported success runs block. Start, error and cancel do nothing, so the caller
 * never hears of a failure.
 */
package app.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareHelper {
    /** Shares a web page to the platform; block runs when the platform reports success. */
    fun share(
        activity: Activity,
        media: SHARE_MEDIA,
        url: String?,
        title: String?,
        imageUrl: String?,
        description: String?,
        block: () -> Unit
    ) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(description)
        web.setThumb(UMImage(activity, imageUrl))
        ShareAction(activity).setPlatform(media).withMedia(web).setCallback(object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onResult(platform: SHARE_MEDIA) = block()

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {}

            override fun onCancel(platform: SHARE_MEDIA) {}
        }).share()
    }
}
