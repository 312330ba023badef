package com.tools.qincome.widget.x5

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * The app's web view, on the X5 engine, with JavaScript and DOM storage on for the pages' bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
class X5WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
