/*
 * Base for a paged list fragment: subclasses supply the adapter, the page loader and item clicks,
 * and this class connects them to a RecyclerView and a SmartRefreshLayout. Every load goes through
 * requestData, which calls loadPage with the shared pageNum and passes the result to setData. Two
 * fields steer each load: useLoadingLayout chooses between the full-screen loading and error views
 * and the pull indicators, and pageNum sets the page requested. initView must run before any load,
 * because it creates the adapter that setData fills.
 */
package com.tools.qincome.ui.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.qincome.R

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 刷新相关界面的封装类(T为返回的数据 K为RecyclerView item)
 */
abstract class BaseRefreshFragment<T, K> : BaseFragment<T>() {

    //adapter
    protected lateinit var adapter: BaseQuickAdapter<K, BaseViewHolder>

    //页码
    protected var pageNum = 1

    //初次加载数据 需要头部的加载动画
    protected var useLoadingLayout = true

    // 重新加载数据
    fun reloadData(useLoading: Boolean = false) {
        // Restarting at page 1 makes setData replace the list, not append to it.
        pageNum = 1
        // With the default false, the result is placed by the refresh layout's state; true shows
        // the loading layout and always replaces the list.
        useLoadingLayout = useLoading
        requestData()
    }

    @LayoutRes
    override fun getLayoutId(): Int? = R.layout.refresh_layout

    override fun initView() {
        // Any load made before a pull or reloadData(false) uses the loading-layout path, so its
        // data replaces the list whatever pageNum is.
        useLoadingLayout = true

        //初始化adapter
        adapter = createAdapter()

        //装饰和绑定adapter
        view?.findViewById<RecyclerView>(R.id.rv)?.let {
            // createLayoutManager is open, so a subclass can give a grid or other manager here.
            it.layoutManager = createLayoutManager()
            it.adapter = adapter
        }
        //局部刷新时去掉动画
        (requireView().findViewById<RecyclerView>(R.id.rv)!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //初始化刷新控制
        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.apply {
            // Both switches are read only once, in initView, so overriding them changes behaviour
            // only if done before the view is set up.
            setEnableRefresh(isRefreshEnabled())
            setEnableLoadMore(isLoadMoreEnabled())
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                //刷新数据回调
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A pull-to-refresh restarts from page 1. Load-more below keeps pageNum, which
                    // setData already advanced after the last full page.
                    pageNum = 1
                    // Leaving loading mode keeps the full-screen loading layout hidden, so only
                    // the pull indicator shows progress.
                    useLoadingLayout = false
                    requestData()
                }

                //加载更多数据回调
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNum is not changed here, so a load-more after a short page asks for the
                    // same page again.
                    useLoadingLayout = false
                    requestData()
                }
            })
        }

        //条目点击事件
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast is unchecked; it holds because the listener is only set on the adapter
                // that createAdapter returned.
                this@BaseRefreshFragment.onItemClick(adapter as BaseQuickAdapter<K, BaseViewHolder>, view, position)
            }
        })
    }

    override fun loadData(tag: String, success: (data: T?) -> Unit, error: () -> Unit) {
    }

    /**
     * 是否使用空view
     */
    open fun isEmptyViewEnabled() = true

    /**
     * 是否可下拉刷新、上拉加载
     */
    open fun isRefreshEnabled() = true

    open fun isLoadMoreEnabled() = true

    /**
     * 请求数据
     */
    override fun requestData() {
        //默认开启加载中布局
        if (shouldShowLoading()) {
            showLoading()
        } else {
            //关闭默认的加载界面
            hideLoading()
        }
        // pageNum is read now, before the result arrives, so the request uses the page number
        // current at this call.
        loadPage(pageNum, requestTag(), success = {
            if (shouldShowLoading()) {
                hideLoading()
            }
            setData(it)
        }, error = {
            if (shouldShowLoading()) {
                // The error view appears only in loading mode; during a pull, a failure just stops
                // the indicator and the list stays as it was.
                showErrorView()
            }
            //刷新失败 停止刷新
            view?.findViewById<SmartRefreshLayout>(R.id.srl)?.apply {
                if (isRefreshing) {
                    finishRefresh()
                }
                if (isLoading) {
                    finishLoadMore()
                }
            }
        })
    }

    // 数据加载成功
    override fun onDataLoaded(data: T) {
    }

    /**
     * 数据加载完成
     */
    private fun setData(data: T?) {
        try {
            // Null data is an empty page. A non-List value throws here, so the adapter, pageNum and
            // the empty view stay unchanged. The element type is erased, so the cast never checks
            // that the items are K.
            val list = (data ?: emptyList<K>()) as List<K>
            // In loading mode the list is always replaced, even when pageNum is above 1.
            if (useLoadingLayout) {
                adapter.setList(list)
            } else {
                when {
                    // While refreshing, the new page replaces the list; while loading more, it is
                    // appended.
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.isRefreshing == true -> {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        adapter.setList(list)
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.isLoading == true -> {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        adapter.addData(list)

                    }
                    else -> {
                        // This branch covers loads that are neither a pull nor a load-more, such
                        // as reloadData(false): with pageNum 1 the list is replaced, with pageNum
                        // 3 the page is appended.
                        if (pageNum > 1) {
                            view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                            adapter.addData(list)
                        } else {
                            view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                            adapter.setList(list)
                        }
                    }
                }
            }
            // A page under 10 items ends paging: no more data is marked and pageNum stays put. A full
            // page advances it, so 10 items from page 1 make the next load-more ask for page 2, and 7
            // items leave pageNum at 1.
            if (list.size < 10) {
                // Once marked, load-more stays off until the refresh layout's no-more-data state
                // is reset.
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
            }
            checkEmptyView()
        } catch (e: Exception) {
            LogUtils.e(requestTag(), "泛型K必须为泛型T的元素,泛型T在刷新界面必须指定为列表")
        }
    }

    /**
     * 检查是否有空布局
     */
    private fun checkEmptyView() {
        // The empty layout is attached once, after the first successful result, and never again
        // once the adapter holds one.
        if (isEmptyViewEnabled()) {
            if (!adapter.hasEmptyView()) {
                adapter.setEmptyView(R.layout.empty_layout)
            }
        }
    }

    /**
     * 默认开启加载动画
     */
    override fun shouldShowLoading() = useLoadingLayout

    /**
     * 添加尾部view
     */
    fun addFooterView(@LayoutRes layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        // The view is inflated with no parent, so layout params from the root of its XML are not
        // applied.
        adapter.addFooterView(View.inflate(context, layoutId, null), index, orientation)
    }

    /**
     * 添加头部view
     */
    fun addHeaderView(@LayoutRes layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        adapter.addHeaderView(View.inflate(context, layoutId, null), index, orientation)
    }

    /**
     * 添加头部view
     */
    fun addHeaderView(v: View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        adapter.addHeaderView(v, index, orientation)
    }

    /**
     * 创建RC的layoutManager
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        // The default is a vertical linear list.
        return LinearLayoutManager(requireContext())
    }

    /**
     * 创建adpter
     */
    abstract fun createAdapter(): BaseQuickAdapter<K, BaseViewHolder>

    /**
     * 加载分页数据
     */
    abstract fun loadPage(pageNum: Int, tag: String, success: (data: T?) -> Unit, error: () -> Unit)

    /**
     * item点击事件
     */
    abstract fun onItemClick(adapter: BaseQuickAdapter<K, BaseViewHolder>, view: View, position: Int)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
