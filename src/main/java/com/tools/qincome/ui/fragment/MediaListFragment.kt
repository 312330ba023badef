/*
 * Shows a two-column staggered grid of media items fetched page by page, with an optional row of
 * banner images above it. loadPage is the paging hook: for page 1 in the matching channel it
 * requests banners first, builds or refreshes a banner header, then requests the list through
 * loadSquares; other pages go straight to loadSquares. The shared useEmpty flag is turned off once
 * banners arrive, which disables the empty view and lets loadSquares add a bold title as a second
 * header. Banner and item taps open a URL, a search screen, a web page or a task request,
 * depending on fields in the data.
 */
package com.tools.qincome.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.qincome.App
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.BannerModel
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.MediaModel
import com.tools.qincome.ui.activity.SearchActivity
import com.tools.qincome.ui.activity.WebViewActivity
import app.external.ClickThrottle
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.external.ImageLoader
import app.http.ApiRequestCallback
import app.task.adapter.MediaAdapter
import com.blankj.utilcode.util.ConvertUtils
import com.tools.qincome.widget.SpaceItemDecoration
import com.app.tools.ChannelUtils

class MediaListFragment : BaseRefreshFragment<List<MediaModel>, MediaModel>() {
    /**
     * Starts true and is only set to false, in the banner callback when at least one banner
     * arrives; nothing here sets it back, so once banners have loaded the empty view stays off and
     * the title header logic stays on.
     */
    var useEmpty = true
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        super.initView()
        // Both views are looked up by id and skipped when absent, so a layout without them still
        // initialises.
        val recyclerView: RecyclerView? = view?.findViewById(R.id.rv)
        if (recyclerView != null) {
            // The 10dp spacing is converted to pixels before it reaches the decoration, which is
            // then set to horizontal orientation.
            val spaceItemDecoration = SpaceItemDecoration(ConvertUtils.dp2px(10f), true)
            spaceItemDecoration.setOrientation(RecyclerView.HORIZONTAL)
            // 添加间隔项装饰器
            recyclerView.addItemDecoration(spaceItemDecoration)
        }
        val refreshLayout: SmartRefreshLayout? = view?.findViewById(R.id.srl)
        if (refreshLayout != null) {
            refreshLayout.setBackgroundResource(R.color.mediaPageBgColor)
        }
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.media_toolbar_layout
    }

    override fun isEmptyViewEnabled(): Boolean {
        // Returns useEmpty, so the empty view stays enabled until a banner response with items
        // turns it off.
        return useEmpty
    }

    override fun createLayoutManager(): StaggeredGridLayoutManager {
        // Two columns stacked vertically; the staggered layout lets items of different heights
        // pack without aligned rows.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): MediaAdapter {
        return MediaAdapter(R.layout.item_media)
    }

    private fun loadSquares(
        pageNum: Int,
        tag: String,
        success: (data: List<MediaModel>?) -> Unit,
        error: () -> Unit
    ) {
        val callback = object : ApiRequestCallback<LzyResponse<List<MediaModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<MediaModel>>>?) {
                val listModel = response?.body()?.data
                // The title header is added only after banners have been shown and only when this
                // page returned items; the id lookup stops repeated pages from adding a second
                // copy.
                if (!useEmpty && listModel != null && listModel.isNotEmpty()) {
                    // 热门推荐
                    val headerLayout = adapter.headerLayout
                    if (headerLayout?.findViewById<TextView>(R.id.tv_hot_recommend) == null) {
                        // 头部
                        addHeaderView(TextView(_mActivity).apply {
                            textSize = 16f
                            setTextColor(ContextCompat.getColor(context, R.color.textColor))
                            id = R.id.tv_hot_recommend
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            setText(R.string.hot_recommend)
                            val padding = ConvertUtils.dp2px(10f)
                            setPadding(padding, 0, padding, 0)
                        }, 1)
                    }
                }
                // success gets the list as returned, possibly null or empty, whether or not a
                // header was added.
                success(listModel)
            }

            override fun onError(response: Response<LzyResponse<List<MediaModel>>>?) {
                error()
            }
        }
        // Paging parameters come from buildPageParams, and the channel id is added to them.
        val params = HttpHelper.buildPageParams(pageNum)
        // 通道ID
        params.put("channel_id", DeviceInfo.getChannelId())
        HttpHelper.get("squares", callback, tag, params)
    }

    override fun loadPage(
        pageNum: Int,
        tag: String,
        success: (data: List<MediaModel>?) -> Unit,
        error: () -> Unit
    ) {
        val channel = ChannelUtils.getChannel(App.instance)
        // Banners are fetched only for the first page and only when the packaged channel equals
        // ConfigStore.channelId. For example, page 1 with a matching channel loads banners and
        // then the list, while page 2, or any page with another channel, loads only the list.
        if (channel != ConfigStore.channelId || pageNum != 1) {
            loadSquares(pageNum, tag, success, error)
            return
        }
        val callback = object : ApiRequestCallback<LzyResponse<List<BannerModel>>>() {
            // Here the square list is fetched only from onFinish. onSuccess below only builds or
            // refreshes the banner header and never calls success itself.
            override fun onFinish() {
                // onSuccess never calls success or error, so on this path the page completes only
                // through this call.
                loadSquares(pageNum, tag, success, error)
            }

            override fun onSuccess(response: Response<LzyResponse<List<BannerModel>>>?) {
                val listModel = response?.body()?.data
                if (listModel != null && listModel.isNotEmpty()) {
                    useEmpty = false
                    // 头部
                    val headerLayout = adapter.headerLayout
                    // An existing banner header is reused, so a later page-1 load rebuilds its
                    // images in place instead of stacking another header.
                    var bannerContainer = headerLayout?.findViewById<LinearLayout>(R.id.banners_layout)
                    if (bannerContainer == null) {
                        // 头部
                        val headerView = View.inflate(_mActivity, R.layout.media_list_header, null)
                        addHeaderView(headerView)
                        // The !! relies on media_list_header containing banners_layout.
                        bannerContainer = headerView.findViewById(R.id.banners_layout)!!
                    }
                    populateBanners(listModel, bannerContainer)
                }
            }
        }
        HttpHelper.get("banners", callback, tag)
    }

    /**
     * 填充轮播广告
     *
     * @param list            广告数据
     * @param bannerContainer 广告容器
     */
    private fun populateBanners(list: List<BannerModel>, bannerContainer: LinearLayout) {
        // Old images are cleared first, so the container shows only the latest list.
        bannerContainer.removeAllViews()
        var index = 0
        for (bannerModel in list) {
            val imageView = ImageView(_mActivity)
            ImageLoader.loadImage(this, bannerModel.picture, image = imageView)
            // 宽高：110*122
            val layoutParams = ViewGroup.MarginLayoutParams(
                ConvertUtils.dp2px(110F),
                ConvertUtils.dp2px(122F)
            )
            // 间距：10dp
            layoutParams.marginStart = ConvertUtils.dp2px(10F)
            // Post-increment compares the old index, so only the last banner gets an end margin:
            // with three banners, indexes 0 and 1 skip it and index 2 gets 10dp, giving equal gaps
            // at both ends of the row.
            if (index++ == list.size - 1) {
                layoutParams.marginEnd = ConvertUtils.dp2px(10F)
            }
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The click is reported before navigation, whichever branch follows.
                    HttpHelper.sendAction("square_click_banner_event", bannerId = bannerModel.id, type = bannerModel.type)
                    when (bannerModel.type) {
                        1 -> {
                            ContactLauncher.openUrl(
                                _mActivity,
                                if (bannerModel.value.contains("?")) {
                                    bannerModel.value + "&banner_id=" + bannerModel.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it } + "&banner_type=" + bannerModel.type
                                } else {
                                    bannerModel.value + "?banner_id=" + bannerModel.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it } + "&banner_type=" + bannerModel.type
                                }
                            )
                        }
                        2 -> {
                            // Type 2 passes value to SearchActivity together with the banner id
                            // and type.
                            SearchActivity.start(imageView.context, bannerModel.value, bannerModel.id, bannerModel.type)
                        }
                        else -> {
                            // Any type other than 1 or 2, unknown ones included, falls back to the
                            // in-app web page titled with the details string.
                            WebViewActivity.start(
                                _mActivity,
                                bannerModel.value,
                                getString(R.string.details),
                                bannerModel.id,
                                bannerModel.type
                            )
                        }
                    }
                }
            })
            bannerContainer.addView(imageView)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<MediaModel, BaseViewHolder>, view: View, position: Int) {
        // A rapid repeat tap returns here, skipping both navigation and the click report at the
        // end.
        if (!ClickThrottle.isNotFastClick()) return
        val itemData = adapter.getItem(position)
        // Flags are checked in order: is_outerlink wins over is_ad, and only items with neither
        // reach the contact_list_open check. Query parameters are joined with & or ? by the same
        // rule as banner links.
        if (itemData.is_outerlink == 1) {
            ContactLauncher.openUrl(
                _mActivity,
                if (itemData.outerlink_text.contains("?")) {
                    itemData.outerlink_text + "&task_id=" + itemData.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it }
                } else {
                    itemData.outerlink_text + "?task_id=" + itemData.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it }
                }
            )
        } else if (itemData.is_ad == 1) {
            ContactLauncher.openUrl(
                _mActivity,
                if (itemData.ad_link.contains("?")) {
                    itemData.ad_link + "&task_id=" + itemData.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it }
                } else {
                    itemData.ad_link + "?task_id=" + itemData.id + "&device_id=" + DeviceInfo.resolveUniqueId(App.instance) { it }
                }
            )
        } else {
            if (itemData.contact_list_open == 1) {
                // Items with contact_list_open set first request their task record;
                // TaskDetailCallback gets the item and this fragment to act on the reply.
                HttpHelper.get("tasks/" + itemData.id, TaskDetailCallback(itemData, this))
            } else {
                WebViewActivity.start(
                    _mActivity,
                    itemData.details_url,
                    getString(R.string.details)
                )
            }
        }
        // Sent for every tap that passed the throttle, after the navigation call has been made.
        HttpHelper.sendAction("square_click_list_event", taskId = itemData.id, merchantId = itemData.merchant_id)
    }

    companion object {
        fun newInstance(): MediaListFragment {
            // The arguments are an empty Bundle; nothing in this class reads from it.
            val args = Bundle()
            val fragment = MediaListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
