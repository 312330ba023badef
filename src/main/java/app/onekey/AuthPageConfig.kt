package app.onekey

import android.content.Context
import e.f.a.i.c_2

object AuthPageConfig {
    /**
     * The one-key auth page with the two agreements; its "other ways to log in" button runs block.
     */
    fun getUiConfig(context: Context, agreementUserHtml: String, agreementPrivacyHtml: String, block: () -> Unit): c_2 =
        c_2(context, agreementUserHtml, agreementPrivacyHtml, Runnable(block))
}
