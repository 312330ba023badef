/*
 * Builds each fragment's view as a RetryHelper around its layout, or around an empty view. When a
 * toolbar is set, both go into a vertical LinearLayout. initView and initData run once the view
 * exists. Data flows from requestData through RetryHelper.load and loadData(tag, success, error)
 * to onDataLoaded, and a tap on the error view comes back through onRetry to requestData. A lazy
 * fragment skips the first request and loads on its first resume or unhide while visible. In
 * onDestroy the fragment cancels its tagged requests and unregisters from EventBus.
 */
package com.tools.qincome.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.external.EventBusHelper
import com.lzy.okgo.OkGo
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.ui.activity.BaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A tab or page: an optional toolbar over its layout, which loads its data of type T through
 * loadData and shows it in onDataLoaded. A lazy fragment loads when it is first shown.
 */
abstract class BaseFragment<T> : Fragment(), RetryHelper.OnRetryListener {
    protected lateinit var _mActivity: FragmentActivity
    private var retryHelper: RetryHelper? = null
    /**
     * The flag is set only on the lazy path and lives on the fragment, not the view. A lazy
     * fragment whose view is rebuilt does not load again by itself.
     */
    private var loaded = false

    abstract fun getLayoutId(): Int?

    open fun getToolbarLayoutId(): Int? = null

    open fun onInit(savedInstanceState: Bundle?) {}

    open fun initView() {}

    open fun initData() {
        if (!isLazyLoadEnabled()) requestData()
    }

    open fun isLazyLoadEnabled(): Boolean = false

    /** Whether requestData covers the page with the loading layout, and with the error on failure. */
    open fun shouldShowLoading(): Boolean = true

    /** Whether onMessage hears the app's EventBus messages. */
    open fun shouldRegisterEvents(): Boolean = false

    open fun isCacheEnabled(): Boolean = true

    abstract fun loadData(tag: String, success: (data: T?) -> Unit, error: () -> Unit)

    abstract fun onDataLoaded(data: T)

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessage(obj: ObjMessage) {}

    /** Requests made under this tag are cancelled when the page goes. */
    fun requestTag(): String = toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Members that read _mActivity before onCreate throw, because the property is lateinit.
        _mActivity = requireActivity()
        onInit(savedInstanceState)
        // onDestroy calls shouldRegisterEvents again, so it must return the same value both times
        // for register and unregister to match.
        if (shouldRegisterEvents()) EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null layout id gives a blank View, so RetryHelper always has content to wrap.
        val content = getLayoutId()?.let { inflater.inflate(it, container, false) } ?: View(requireContext())
        val helper = RetryHelper(content, this)
        retryHelper = helper
        val toolbarLayoutId = getToolbarLayoutId() ?: return helper.root
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.addView(inflater.inflate(toolbarLayoutId, root, false))
        // A height of 0 with weight 1 gives the content all the space below the toolbar.
        root.addView(helper.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Fragments shown and hidden in one container all resume. The isHidden check keeps a
        // hidden tab from loading early.
        if (!isHidden) lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) lazyLoad()
    }

    private fun lazyLoad() {
        if (isLazyLoadEnabled() && !loaded) {
            loaded = true
            requestData()
        }
    }

    open fun requestData() {
        // Before onCreateView, retryHelper is null and nothing is requested. RetryHelper.load
        // passes only non-null data on to onDataLoaded. The tag here matches the one that
        // onDestroy cancels.
        retryHelper?.load(shouldShowLoading(), { success, error -> loadData(requestTag(), success, error) }, ::onDataLoaded)
    }

    fun showLoading() {
        retryHelper?.showLoading()
    }

    fun hideLoading() {
        retryHelper?.hideLoading()
    }

    fun showErrorView() {
        retryHelper?.showError()
    }

    fun setStatusBarColor(colorRes: Int) {
        (activity as? BaseActivity<*>)?.setStatusBarColor(colorRes)
    }

    override fun onRetry() {
        requestData()
    }

    override fun onDestroy() {
        // Cancels every request that was tagged with requestTag, so none of them answers after the
        // fragment is gone.
        OkGo.getInstance().cancelTag(requestTag())
        if (shouldRegisterEvents()) EventBusHelper.unregister(this)
        super.onDestroy()
    }
}
