package app.external

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import e.b.a.d.g0
import e.c.a.b_2
import e.c.a.n.k.h_2
import e.c.a.n.m.d.b0
import e.c.a.n.m.d.l_2
import e.c.a.r.g_2

object ImageLoader {

    /**
     * 加载图片
     * @param context Context?
     * @param url String?
     * @param placeholderId Int 占位符  默认 0
     * @param radius Int 圆角 默认 0
     * @param image ImageView?
     * @param strategy h_2? 默认 null
     */
    fun loadImage(
        context: Context?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: h_2? = null
    ) {
        // A null context or a null view makes the call do nothing.
        if (null != context && null != image) {
            val requestManager = b_2.D(context)
            if (TextUtils.isEmpty(url)) {
                // With no url and no placeholder, the view is not touched, so it keeps whatever it
                // showed before.
                if (placeholderId == 0)  return
                // With no url, the placeholder resource itself is loaded as the image.
                val reqBuilder = requestManager
                    .n(placeholderId).apply {
                        // strategy, when given, is applied through q before any corner transform
                        // is added.
                        strategy?.let {
                            q(it)
                        }
                    }
                // The l_2 and b0 transform is added only for a positive radius. Zero or a negative
                // radius adds nothing.
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)
            } else {
                val reqBuilder = requestManager
                    .r(url)
                    .apply {
                        strategy?.let {
                            q(it)
                        }
                    }
                // A zero placeholderId means no placeholder is set for the url request.
                if (placeholderId != 0) {
                    reqBuilder.C0(placeholderId)
                }
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)
            }
        }
    }

    /**
     * Same steps as the Context overload, with the request tied to the Activity through b_2.B.
     */
    fun loadImage(
        activity: Activity?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: h_2? = null
    ) {
        if (null != activity && null != image) {
            val requestManager = b_2.B(activity)
            if (TextUtils.isEmpty(url)) {
                if (placeholderId == 0) return
                val reqBuilder = requestManager
                    .n(placeholderId).apply {
                        strategy?.let {
                            q(it)
                        }
                    }
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)
            } else {
                val reqBuilder = requestManager
                    .r(url)
                    .apply {
                        strategy?.let {
                            q(it)
                        }
                    }
                if (placeholderId != 0) {
                    reqBuilder.C0(placeholderId)
                }
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)

            }
        }
    }


    /**
     * Same steps as the Context overload, with the request tied to the Fragment through b_2.F.
     */
    fun loadImage(
        fragment: Fragment?,
        url: String?,
        placeholderId: Int = 0,
        radius: Int = 0,
        image: ImageView?,
        strategy: h_2? = null
    ) {
        if (null != fragment && null != image) {
            val requestManager = b_2.F(fragment)
            if (TextUtils.isEmpty(url)) {
                if (placeholderId == 0) return
                val reqBuilder = requestManager
                    .n(placeholderId).apply {
                        strategy?.let {
                            q(it)
                        }
                    }
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)
            } else {
                val reqBuilder = requestManager
                    .r(url)
                    .apply {
                        strategy?.let {
                            q(it)
                        }
                    }
                if (placeholderId != 0) {
                    reqBuilder.C0(placeholderId)
                }
                if (radius > 0) {
                    reqBuilder.a(
                        g_2().V0(
                            l_2(),
                            b0(
                                radius
                            )
                        )
                    )
                }
                reqBuilder.o1(image)

            }
        }
    }

    /**
     * Returns null for a null context, an empty url, or any exception. Exceptions are printed and
     * their message is passed to g0.o.
     */
    fun loadBitmap(context: Context?, url: String?): Bitmap? {
        return if (context != null && !TextUtils.isEmpty(url)) {
            try {
                return b_2.D(context)
                    .v()
                    .r(url)
                    .q(h_2.a)
                    .F1(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get()
            } catch (e: Exception) {
                e.printStackTrace()
                g0.o(e.message)
                null
            }
        } else null
    }

}
