/*
 * Shows one category's paged task list and handles taps, follows and shares for its rows. The base
 * refresh class calls loadPage with a page number and tag, and loadPage fetches "tasks" for the
 * category id that newInstance stored in the arguments. The first successful load sets isRequest,
 * and from then on onMessage reloads the list on login and logout; a city change reloads it at any
 * time. A tap opens an outer link, an ad or the task details, depending on the item's flags, and
 * then logs a click action. Follow, unfollow and share change the item in place and redraw only
 * its row.
 */
package com.tools.qincome.ui.fragment

import android.os.Bundle
import android.view.View
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.external.EventBusHelper
import app.http.ApiRequestCallback
import app.http.ProgressRequestCallback
import app.share.ShareHelper
import app.task.adapter.TaskListAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.App
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.activity.WebViewActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lzy.okgo.model.Response

class HomeListFragment : BaseRefreshFragment<List<TaskModel>, TaskModel>() {

    /**
     * Becomes true only after a successful load, so login and logout messages are ignored until the
     * list has loaded once.
     */
    private var isRequest = false

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> {
        return TaskListAdapter(R.layout.item_task)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        val taskModel = adapter.getItem(position)
        // The flags are checked in this order, so an item with both is_outerlink and is_ad set to
        // 1 opens the outer link and never reaches the ad branch.
        if (taskModel.is_outerlink == 1) {
            ContactLauncher.openUrl(
                _mActivity,
                if (taskModel.outerlink_text.contains("?")) {
                    taskModel.outerlink_text + "&task_id=" + taskModel.id + "&device_id=" + DeviceInfo
                        .resolveUniqueId(App.instance) { it }

                } else {
                    taskModel.outerlink_text + "?task_id=" + taskModel.id + "&device_id=" + DeviceInfo
                        .resolveUniqueId(App.instance) { it }
                }
            )
        } else if (taskModel.is_ad == 1) {
            // When ad_visit_way is 1, the ad opens inside WebViewActivity with is_ad appended. Any
            // other value opens it through ContactLauncher with the task and device ids instead.
            if (taskModel.ad_visit_way == 1) {
                WebViewActivity.start(
                    context = _mActivity,
                    url = if (taskModel.ad_link.contains("?")) taskModel.ad_link + "&is_ad=" + taskModel.is_ad else taskModel.ad_link + "?is_ad=" + taskModel.is_ad,
                    title = getString(R.string.details)
                )
            } else {
                ContactLauncher.openUrl(
                    _mActivity,
                    if (taskModel.ad_link.contains("?")) {
                        taskModel.ad_link + "&task_id=" + taskModel.id + "&device_id=" + DeviceInfo
                            .resolveUniqueId(App.instance) { it }
                    } else {
                        taskModel.ad_link + "?task_id=" + taskModel.id + "&device_id=" + DeviceInfo
                            .resolveUniqueId(App.instance) { it }
                    }
                )
            }
        } else {
            // When contact_list_open is 1, the task is first fetched from "tasks/{id}" and handed
            // to TaskDetailCallback. Otherwise details_url opens directly.
            if (taskModel.contact_list_open == 1) {
                HttpHelper.get("tasks/" + taskModel.id, TaskDetailCallback(taskModel, this))
            } else {
                WebViewActivity.start(
                    context = _mActivity,
                    url = taskModel.details_url,
                    title = getString(R.string.details)
                )
            }
            // Only plain tasks, with neither the outer-link nor the ad flag set, are saved to
            // TaskRepository.
            TaskRepository.saveTask(taskModel)
        }

        // This click event is sent for every tap, whichever branch ran. The category falls back to
        // 0 when the fragment has no arguments.
        HttpHelper.sendAction(
            "home_click_list_event",
            taskId = taskModel.id,
            merchantId = taskModel.merchant_id,
            categoryId = arguments?.getInt(TAG_ID) ?: 0
        )
    }

    override fun onInit(savedInstanceState: Bundle?) {

    }

    override fun loadPage(pageNum: Int, tag: String, success: (List<TaskModel>?) -> Unit, error: () -> Unit) {
        // Without arguments no request is made, so neither success nor error is invoked for this
        // page.
        arguments?.let {
            val tagId = it.getInt(TAG_ID)
            HttpHelper.get(
                url = "tasks",
                callback = object : ApiRequestCallback<LzyResponse<List<TaskModel>>>() {
                    override fun onSuccess(model: Response<LzyResponse<List<TaskModel>>>?) {
                        // A missing response, body or data field passes null to success.
                        success.invoke(model?.body()?.data)
                        // After this, onMessage starts reacting to login and logout messages.
                        isRequest = true
                    }

                    override fun onError(model: Response<LzyResponse<List<TaskModel>>>?) {
                        error.invoke()
                    }
                },
                tag = tag,
                params = HttpHelper.buildPageParams(pageNum).also {
                    it.put("channel_id", DeviceInfo.getChannelId())
                    it.put("categroy_id", tagId)
                    it.put(
                        "service_region",
                        if (ConfigStore.getLocationCity().isNotEmpty()) ConfigStore.getLocationCity() else ""
                    )
                }
            )
        }
    }

    override fun onMessage(obj: ObjMessage) {
        when (obj.tag) {
            EventBusHelper.LOGIN -> {
                if (isRequest) reloadData()
            }
            EventBusHelper.LOGOUT -> {
                if (isRequest) reloadData()
            }
            // A city change reloads even before the first successful load.
            EventBusHelper.CITY_CHANGE -> {
                reloadData(true)
            }
        }
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    /**
     * Must stay true for onMessage to receive messages.
     */
    override fun shouldRegisterEvents(): Boolean {
        return true
    }

    override fun initData() {
        super.initData()
        // The loading view shows before the first page arrives. The child-click listener holds
        // this fragment, and the share and reload helpers reach the fragment's methods through it.
        showLoading()
        adapter.setOnItemChildClickListener(InitDataListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Nothing here handles failure. Only on success is the item marked as followed, its
     * follow_number increased by one, its row redrawn and a follow event logged; for example, 12
     * followers become 13.
     */
    internal fun follow(item: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.post(
            url = "follow",
            callback = object : ProgressRequestCallback<LzyResponse<Boolean>>(_mActivity) {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    item.is_follow = 1
                    item.follow_number++
                    adapter.notifyItemChanged(position)

                    HttpHelper.sendAction(
                        "home_click_follow_event",
                        taskId = item.id,
                        merchantId = item.merchant_id,
                        categoryId = arguments?.getInt(TAG_ID) ?: 0
                    )
                }
            },
            tag = requestTag(),
            params = HttpHelper.buildPageParams().also {
                it.put("task_id", item.id)
            }
        )
    }

    /**
     * Mirrors follow, but uses DELETE and decreases follow_number by one. No analytics event is
     * sent for an unfollow.
     */
    internal fun unfollow(item: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.delete(
            url = "follow",
            callback = object : ProgressRequestCallback<LzyResponse<Boolean>>(_mActivity) {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    item.is_follow = 0
                    item.follow_number--
                    adapter.notifyItemChanged(position)
                }
            },
            tag = requestTag(),
            params = HttpHelper.buildPageParams().also {
                it.put("task_id", item.id)
            }
        )

    }


    internal fun share(shareMedia: SHARE_MEDIA, data: TaskModel, position: Int) {
        ShareHelper
            .share(_mActivity, shareMedia, data.share_url, data.title, data.picture, data.introduce, { })
        // The forward count goes up and the row redraws right after the share sheet is started,
        // before the forward request is sent. So the local count changes whatever that request
        // returns.
        data.forward_number = data.forward_number + 1
        adapter.notifyItemChanged(position)

        HttpHelper.post(
            url = "forward",
            callback = object : ApiRequestCallback<LzyResponse<Boolean>>() {
                override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                    // Only WeChat friend, WeChat moments and QQ map to their own action. Any other
                    // platform gives an empty string and skips the first event.
                    val action = when (shareMedia) {
                        SHARE_MEDIA.WEIXIN -> "home_forward_wechat_friend"
                        SHARE_MEDIA.WEIXIN_CIRCLE -> "home_forward_wechat_moments"
                        SHARE_MEDIA.QQ -> "home_forward_qq_friend"
                        else -> {
                            ""
                        }
                    }
                    if (action.isNotEmpty()) {
                        HttpHelper.sendAction(
                            action,
                            taskId = data.id,
                            merchantId = data.merchant_id,
                            categoryId = arguments?.getInt(TAG_ID) ?: 0
                        )
                    }
                    // The generic forward event is logged on every successful forward, whatever
                    // the platform.
                    HttpHelper.sendAction(
                        "home_click_forward_event",
                        taskId = data.id,
                        merchantId = data.merchant_id,
                        categoryId = arguments?.getInt(TAG_ID) ?: 0
                    )
                }
            },
            tag = requestTag(),
            params = HttpHelper.buildPageParams().also {
                it.put("task_id", data.id)
            }
        )
    }

    companion object Factory {
        /**
         * This is the argument key for the category id. loadPage, onItemClick, follow and share
         * all read it back.
         */
        private const val TAG_ID = "tagId"
        /**
         * Stores tagId, which loadPage and the analytics calls read back.
         */
        fun newInstance(tagId: Int): HomeListFragment {
            return HomeListFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAG_ID, tagId)
                }
            }
        }
    }
}
