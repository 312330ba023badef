package com.tools.qincome.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lzy.okgo.OkGo
import com.tools.qincome.R
import com.tools.qincome.ui.fragment.RetryHelper

/**
 * A screen: an optional toolbar over its layout, which loads its data of type T through
 * loadData and shows it in onDataLoaded.
 */
abstract class BaseActivity<T> : AppCompatActivity(), RetryHelper.OnRetryListener {
    private lateinit var retryHelper: RetryHelper
    private var toolbar: View? = null

    abstract fun getLayoutId(): Int?

    open fun getToolbarLayoutId(): Int? = null

    open fun isToolbarEnabled(): Boolean = true

    /** Sets the toolbar's title; runs once the toolbar is in place. */
    open fun setupTitle() {}

    open fun isStatusBarDarkFont(): Boolean = true

    open fun initPresenter() {}

    open fun initView() {}

    /** Loads the data at start, unless the loading is lazy. */
    open fun initData() {
        if (!isLazyLoadEnabled()) requestData()
    }

    open fun isLazyLoadEnabled(): Boolean = false

    /** Whether requestData covers the screen with the loading layout, and with the error on failure. */
    open fun shouldShowLoading(): Boolean = false

    abstract fun loadData(tag: String, success: (data: T?) -> Unit, error: () -> Unit)

    abstract fun onDataLoaded(data: T)

    /** Requests made under this tag are cancelled when the screen goes. */
    fun requestTag(): String = toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = getLayoutId()?.let { layoutInflater.inflate(it, null) } ?: View(this)
        retryHelper = RetryHelper(content, this)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val toolbarLayoutId = getToolbarLayoutId()
        if (toolbarLayoutId != null && isToolbarEnabled()) {
            toolbar = layoutInflater.inflate(toolbarLayoutId, root, false).also { root.addView(it) }
            toolbar?.findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        }
        root.addView(retryHelper.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        if (isStatusBarDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setupTitle()
        initPresenter()
        initView()
        initData()
    }

    fun setToolbarTitle(title: String?) {
        toolbar?.findViewById<TextView>(R.id.tv_title)?.text = title
    }

    fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun setWindowBackground(colorRes: Int) {
        window.setBackgroundDrawableResource(colorRes)
    }

    open fun requestData() {
        retryHelper.load(shouldShowLoading(), { success, error -> loadData(requestTag(), success, error) }, ::onDataLoaded)
    }

    fun showLoading() = retryHelper.showLoading()

    fun hideLoading() = retryHelper.hideLoading()

    fun showErrorView() = retryHelper.showError()

    override fun onRetry() {
        requestData()
    }

    override fun onDestroy() {
        OkGo.getInstance().cancelTag(requestTag())
        super.onDestroy()
    }
}
