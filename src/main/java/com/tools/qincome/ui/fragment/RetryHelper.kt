package com.tools.qincome.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.tools.qincome.R

/**
 * Wraps a screen's content with its loading and error states; a tap on the error asks the
 * listener to load again.
 */
class RetryHelper(content: View, private val listener: OnRetryListener) {

    interface OnRetryListener {
        fun onRetry()
    }

    val root = FrameLayout(content.context)
    private val loading = FrameLayout(content.context)
    private val error = TextView(content.context)

    init {
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        root.addView(content, match, match)
        loading.setBackgroundResource(R.color.window_background)
        loading.addView(ProgressBar(content.context), FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        error.setBackgroundResource(R.color.window_background)
        error.gravity = Gravity.CENTER
        error.setText(R.string.load_error_retry)
        error.setOnClickListener {
            error.visibility = View.GONE
            listener.onRetry()
        }
        root.addView(loading, match, match)
        root.addView(error, match, match)
        hideLoading()
    }

    /**
     * Runs loader, which answers through success or error; with cover the content is covered
     * while it loads and shows the error if it fails. Data that arrives goes to onData.
     */
    fun <T> load(cover: Boolean, loader: (success: (T?) -> Unit, error: () -> Unit) -> Unit, onData: (T) -> Unit) {
        if (cover) showLoading()
        loader({ data ->
            if (cover) hideLoading()
            if (data != null) onData(data)
        }, {
            if (cover) showError()
        })
    }

    fun showLoading() {
        error.visibility = View.GONE
        loading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading.visibility = View.GONE
        error.visibility = View.GONE
    }

    fun showError() {
        loading.visibility = View.GONE
        error.visibility = View.VISIBLE
    }
}
