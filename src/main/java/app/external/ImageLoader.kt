/*
 * Wraps Glide so a caller can show a URL or a drawable resource in an ImageView with one call. The
 * three loadImage overloads differ only in what Glide.with is bound to: a Context, an Activity or
 * a Fragment. That choice decides whose lifecycle the request follows. Each does nothing when its
 * host or view is null. Otherwise it builds one RequestBuilder, optionally adds a disk cache
 * strategy, a placeholder and a crop-and-round transform, then starts it with into. loadBitmap
 * instead fetches a Bitmap synchronously and reports failure as null.
 */
package app.external

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Holds no state; every call builds a fresh request from its arguments.
 */
object ImageLoader {

    /**
     * 加载图片
     * @param context Context?
     * @param url String?
     * @param placeholderId Int 占位符  默认 0
     * @param radius Int 圆角 默认 0
     * @param image ImageView?
     * @param strategy DiskCacheStrategy? 默认 null
     */
    fun loadImage(
        context: Context?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        // A null host or view ends the call silently, with no request started and the view left as
        // it is.
        if (null != context && null != image) {
            val requestManager = Glide.with(context)
            // A null or empty url switches to loading the placeholder resource itself as the
            // image. With placeholderId 0 the method returns, and the view keeps whatever it
            // showed before.
            if (TextUtils.isEmpty(url)) {
                if (placeholderId == 0)  return
                val reqBuilder = requestManager
                    .load(placeholderId).apply {
                        // strategy, when given, is applied through diskCacheStrategy before any corner transform
                        // is added.
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                // The center-crop and rounded-corner transform is added only for a positive radius. Zero or a negative
                // radius adds nothing.
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                // into starts the request and binds it to the view, so every option has to be set
                // on the builder before this call.
                reqBuilder.into(image)
            } else {
                val reqBuilder = requestManager
                    .load(url)
                    .apply {
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                // A non-zero placeholderId is shown while the url loads. With 0 no placeholder is
                // set, unlike the empty-url branch, where the resource is the image itself.
                if (placeholderId != 0) {
                    reqBuilder.placeholder(placeholderId)
                }
                // For example, radius 16 first crops the image to fill the view, then rounds its
                // corners by 16 pixels. Cropping comes first so that the rounded corners are not
                // cut away again.
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                // The url request starts here with the same option order as the resource branch
                // above.
                reqBuilder.into(image)
            }
        }
    }

    /**
     * Same steps as the Context overload, with the request tied to the Activity through Glide.with.
     */
    fun loadImage(
        activity: Activity?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        if (null != activity && null != image) {
            val requestManager = Glide.with(activity)
            if (TextUtils.isEmpty(url)) {
                // An empty url with no placeholder returns before any request is built, as in the
                // Context overload.
                if (placeholderId == 0) return
                val reqBuilder = requestManager
                    .load(placeholderId).apply {
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.into(image)
            } else {
                val reqBuilder = requestManager
                    .load(url)
                    .apply {
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                // The placeholder applies only on this url branch, while the resource branch shows
                // the resource directly.
                if (placeholderId != 0) {
                    reqBuilder.placeholder(placeholderId)
                }
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                // The load runs under the Activity's lifecycle in Glide and is cleared with it.
                reqBuilder.into(image)

            }
        }
    }


    /**
     * Same steps as the Context overload, with the request tied to the Fragment through Glide.with.
     */
    fun loadImage(
        fragment: Fragment?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: DiskCacheStrategy? = null
    ) {
        if (null != fragment && null != image) {
            // Glide.with(fragment) ties the load to the Fragment's lifecycle rather than to its
            // Activity, so it pauses and clears with the Fragment.
            val requestManager = Glide.with(fragment)
            if (TextUtils.isEmpty(url)) {
                if (placeholderId == 0) return
                val reqBuilder = requestManager
                    .load(placeholderId).apply {
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.into(image)
            } else {
                val reqBuilder = requestManager
                    .load(url)
                    .apply {
                        strategy?.let {
                            diskCacheStrategy(it)
                        }
                    }
                if (placeholderId != 0) {
                    // 0 means no placeholder, as in the other overloads.
                    reqBuilder.placeholder(placeholderId)
                }
                if (radius > 0) {
                    reqBuilder.apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(
                                radius
                            )
                        )
                    )
                }
                // Starting the load here binds it to the view, so a later load into the same view
                // replaces this one.
                reqBuilder.into(image)

            }
        }
    }

    /**
     * Returns null for a null context, an empty url, or any exception. Exceptions are printed and
     * their message is logged.
     */
    fun loadBitmap(context: Context?, url: String?): Bitmap? {
        // The null result for a missing context or an empty url is chosen before Glide is touched,
        // so no request is made.
        return if (context != null && !TextUtils.isEmpty(url)) {
            try {
                // Int.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap keeps its
                // source dimensions. get blocks the calling thread until the bitmap is decoded or
                // the load fails. DiskCacheStrategy.ALL caches both the fetched data and the
                // decoded result.
                return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get()
            } catch (e: Exception) {
                // Any failure from get, such as a failed load or an interrupted wait, ends here,
                // so the caller sees only null and cannot tell the causes apart.
                e.printStackTrace()
                LogUtils.e(e.message)
                null
            }
        } else null
    }

}
