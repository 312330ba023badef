/*
 * Shows a web page in the X5 view under a toolbar titled from the intent, and exposes WebJsBridge
 * to the page's scripts under the name WebBridge. A file upload starts when a chooser client hands
 * its callback in through setFilePathCallback. openFileChooser then opens the system picker, and
 * onActivityResult passes the picked Uri back or cancels. Each callback is answered once and then
 * dropped. goBack walks the page history before it closes the screen, and onLoginComplete reloads
 * the page.
 */
package com.tools.qincome.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tools.qincome.R
import com.tools.qincome.widget.x5.X5WebView

/**
 * A web page under its title; the page reaches the app through WebJsBridge.
 */
class WebViewActivity : BaseActivity<Unit>() {

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"
        private const val REQUEST_FILE = 1
        const val BRIDGE_NAME = "WebBridge"

        /** bannerId and type come with pages opened from a square banner. */
        fun start(context: Context, url: String?, title: String?, bannerId: Int = 0, type: Int = 0) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(URL, url).putExtra(TITLE, title))
        }
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The view is looked up again on each access, not cached. The !! throws if the layout has no
     * web_view.
     */
    private val webView: X5WebView
        get() = findViewById<X5WebView>(R.id.web_view)!!

    override fun getLayoutId() = R.layout.activity_web

    override fun getToolbarLayoutId() = R.layout.toolbar_layout

    override fun initView() {
        setToolbarTitle(intent.getStringExtra(TITLE))
        // The bridge is added before loadUrl so that the page's scripts can find it on their first
        // load.
        webView.addJavascriptInterface(WebJsBridge(webView, this), BRIDGE_NAME)
        webView.setWebChromeClient(WebViewFileChooser(this))
        webView.loadUrl(intent.getStringExtra(URL) ?: "")
    }

    override fun loadData(tag: String, success: (data: Unit?) -> Unit, error: () -> Unit) {}

    override fun onDataLoaded(data: Unit) {}

    fun onLoginComplete() {
        webView.reload()
    }

    fun goBack() {
        // WebView calls must run on the UI thread, and a caller such as a JavaScript bridge may be
        // on another thread.
        runOnUiThread {
            if (webView.canGoBack()) webView.goBack() else finish()
        }
    }

    fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?) {
        filePathCallback = callback
    }

    fun openFileChooser() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), REQUEST_FILE)
    }

    fun cancelFileChooser() {
        // A null value tells the page that nothing was chosen. Clearing the field keeps the same
        // callback from being answered twice.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are not this screen's concern.
        if (requestCode != REQUEST_FILE) return
        val uri = data?.data
        // A picked file goes back as a one-element array. A cancel or an empty result goes through
        // cancelFileChooser instead.
        if (resultCode == Activity.RESULT_OK && uri != null) {
            filePathCallback?.onReceiveValue(arrayOf(uri))
            filePathCallback = null
        } else {
            cancelFileChooser()
        }
    }
}
