/*
 * Base screen for paged lists: subclasses supply a page fetcher and an adapter, and this class
 * wires them to a pull-to-refresh layout and a RecyclerView. The adapter is created in initView,
 * so that must run before any page result reaches setData. requestData passes the current page
 * number to fetchPage, and the success callback hands the result to setData, which replaces or
 * appends rows and advances the page counter. The useLoadingLayout flag, read by requestData and
 * setData, picks between the full-screen loading mask and the refresh header or footer.
 */
package com.tools.qincome.ui.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tools.qincome.R
import com.blankj.utilcode.util.LogUtils
import kotlinx.android.synthetic.main.refresh_layout.*

abstract class BaseRefreshActivity<T, K> : BaseActivity<T>() {
    // Created in initView; setData, showEmptyLayout and the header and footer helpers all use it,
    // so none of them may run before initView.
    protected lateinit var adapter: BaseQuickAdapter<K, BaseViewHolder>
    // Next page to request, starting at 1; reset to 1 on each refresh and advanced only when a
    // page returns at least 10 rows.
    private var pageNum = 1
    // True on the first load and for onRefresh(true), which shows the mask and makes setData
    // replace the list; the pull gestures set it false so the header or footer is used instead.
    private var useLoadingLayout = true

    /**
     * 获取数据填充列表
     */
    abstract fun fetchPage(
        pageNum: Int,
        tag: String,
        success: (data: T?) -> Unit,
        error: () -> Unit
    )

    /**
     * 创建Adapter
     */
    abstract fun createAdapter(): BaseQuickAdapter<K, BaseViewHolder>

    /**
     * 是否显示缺省布局
     */
    open fun isShowEmptyLayout(): Boolean {
        return true
    }

    /**
     * 设置数据
     */
    @Suppress("UNCHECKED_CAST")
    private fun setData(data: T?) {
        try {
            // Only List itself is checked here because K is erased, so wrong element types fail
            // later. Null data is an empty page; non-list data throws and lands in the catch.
            val data = (data ?: emptyList<K>()) as List<K>
            // 刷新完成
            if (useLoadingLayout) {
                // In mask mode the result always replaces the list, whatever pageNum is.
                adapter.setList(data)
            } else if (srl?.isRefreshing == true) {
                srl?.finishRefresh()
                adapter.setList(data)
            } else if (srl?.isLoading == true) {
                srl?.finishLoadMore()
                adapter.addData(data)
            } else {
                // Neither gesture is active, as with onRefresh(false) called from code, so pageNum
                // decides: 1 replaces the list, anything higher appends.
                if (pageNum > 1) {
                    srl?.finishLoadMore()
                    adapter.addData(data)
                } else {
                    srl?.finishRefresh()
                    adapter.setList(data)
                }
            }
            // 是否还有下一页
            if (data.size < 10) {
                srl?.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
            }
            showEmptyLayout()
        } catch (e: Exception) {
            LogUtils.e(requestTag(), "泛型K必须为泛型T的元素,泛型T在刷新界面必须指定为列表")
        }
    }

    /**
     * 显示缺省布局
     */
    private fun showEmptyLayout() {
        if (isShowEmptyLayout()) {
            // 无数据显示缺省布局
            if (!adapter.hasEmptyView()) {
                adapter.setEmptyView(R.layout.empty_layout)
            }
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.refresh_layout
    }

    override fun initView() {
        // Makes the first request after initView show the loading mask.
        useLoadingLayout = true
        adapter = createAdapter()
        rv?.apply {
            layoutManager = createLayoutManager()
            // Qualified because inside apply a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@BaseRefreshActivity.adapter
        }
        // 下拉刷新/上拉加载回调
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-down restarts from page 1, while load more keeps the pageNum that setData
                // advanced.
                pageNum = 1
                useLoadingLayout = false
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                useLoadingLayout = false
                requestData()
            }

        })
        // 列表点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                adapter as BaseQuickAdapter<K, BaseViewHolder>,
                view,
                position
            )
        }
    }

    // Left empty because paging goes through fetchPage instead.
    override fun loadData(tag: String, success: (data: T?) -> Unit, error: () -> Unit) {
        // 无业务代码，子类无需实现
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestData() {
        // The mask is chosen before the fetch, and both callbacks check the flag again.
        if (shouldShowLoading()) {
            showLoading()
        } else {
            hideLoading()
        }
        fetchPage(pageNum, requestTag(), { data ->
            if (shouldShowLoading()) {
                hideLoading()
            }
            setData(data)
        }, {
            // 请求失败显示错误页面
            if (shouldShowLoading()) {
                showErrorView()
            }
            // 自动关闭刷新/加载
            srl?.apply {
                if (isRefreshing) {
                    finishRefresh()
                }
                if (isLoading) {
                    finishLoadMore()
                }
            }
        })
    }

    override fun onDataLoaded(data: T) {
        // 无业务代码，子类无需实现
    }

    /**
     * 点击列表事件
     */
    abstract fun onItemClick(adapter: BaseQuickAdapter<K, BaseViewHolder>, view: View, position: Int)

    /**
     * 是否显示loading蒙版
     */
    override fun shouldShowLoading(): Boolean {
        return useLoadingLayout
    }

    /**
     * 添加尾布局
     */
    fun addFooterView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        val footerView = View.inflate(this, layoutId, null)
        adapter.addFooterView(footerView, index, orientation)
    }

    /**
     * 添加头布局
     */
    fun addHeaderView(layoutId: Int, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        val headerView = View.inflate(this, layoutId, null)
        adapter.addHeaderView(headerView, index, orientation)
    }
    fun addHeaderView(v:View, index: Int = 0, orientation: Int = LinearLayout.VERTICAL) {
        adapter.addHeaderView(v, index, orientation)
    }

    /**
     * 刷新数据
     */
    fun onRefresh(useLoading: Boolean = false) {
        // With useLoading true this shows the mask and the error page; with false it relies on the
        // refresh layout.
        pageNum = 1
        useLoadingLayout = useLoading
        requestData()
    }
    // Override this to use a different layout, such as a grid.
    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)
}
