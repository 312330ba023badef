/*
 * Shows one category of tasks as a refreshable, paged list and routes row taps, follows, shares
 * and event-bus messages to the server and the web views. newInstance stores the category id in
 * the arguments, and loadPage and every analytics call read it back from there. loadPage fills the
 * list from "tasks". Follow, unfollow and share change the task object in place and redraw only
 * its row. isRequest links the first successful load to onMessage, which skips login and logout
 * reloads until that load has happened. InitDataListener handles retries and the row buttons,
 * sending the user to log in first when needed.
 */
package com.tools.qincome.ui.fragment

import android.os.Bundle
import android.view.View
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
import app.external.ClickThrottle
import app.external.LoginStore
import app.json.DETAILS_JUMP_LOGIN_COMPLETE_EVENT
import app.json.DETAILS_JUMP_LOGIN_EVENT
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tools.qincome.utils.LoginHelper
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.external.EventBusHelper
import app.http.ApiRequestCallback
import app.http.ProgressRequestCallback
import app.share.ShareHelper
import app.task.adapter.TaskSimpleAdapter
import app.task.db.TaskRepository
import com.lzy.okgo.model.Response

public class HomeListNewFragment : BaseRefreshFragment<List<TaskModel>, TaskModel>() {

    /**
     * The category id travels in the fragment arguments so that it is still there when the
     * fragment is recreated from its saved arguments.
     */
    companion object Factory {

        private const val TAG_ID = "tagId"

        public fun newInstance(tagId: Int): HomeListNewFragment {
            val args = Bundle()
            args.putInt(TAG_ID, tagId)
            val fragment = HomeListNewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Becomes true after the first successful page load and nothing shown resets it. onMessage
     * checks it before reloading on login or logout.
     */
    private var isRequest: Boolean = false

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> {
        return TaskSimpleAdapter(R.layout.item_new_task)
    }

    /**
     * Branches are checked in order: outer link, then ad (visit way 1 opens the in-app web view,
     * any other value opens an external browser), then ordinary task. Only ordinary tasks are
     * saved to TaskRepository.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        if (ClickThrottle.isNotFastClick()) {// 过滤电波点击
            val task = adapter.getItem(position)
            if (task.is_outerlink == 1) {//外链任务
                ContactLauncher.openUrl(_mActivity,
                        if (task.outerlink_text.contains("?")) {//包含链接参数
                            task.outerlink_text + "&task_id=" + task.id + "&device_id=" + DeviceInfo
                                    .resolveUniqueId(App.instance) { it }
                        } else {
                            task.outerlink_text + "?task_id=" + task.id + "&device_id=" + DeviceInfo
                                    .resolveUniqueId(App.instance) { it }
                        })
            } else {
                if (task.is_ad == 1) {//是广告
                    if (task.ad_visit_way == 1) {//app内任务列表
                        // In-app ads get only is_ad appended. They get no task or device id,
                        // unlike the external branches.
                        WebViewActivity.start(_mActivity,
                                if (task.ad_link.contains("?")) {
                                    task.ad_link + "&is_ad=" + task.is_ad
                                } else {
                                    task.ad_link + "?is_ad=" + task.is_ad
                                }, getString(R.string.details))
                    } else {//外链任务列表
                        ContactLauncher.openUrl(_mActivity,
                                if (task.ad_link.contains("?")) {//包含链接参数
                                    task.ad_link + "&task_id=" + task.id + "&device_id=" + DeviceInfo
                                            .resolveUniqueId(App.instance) { it }
                                } else {
                                    task.ad_link + "?task_id=" + task.id + "&device_id=" + DeviceInfo
                                            .resolveUniqueId(App.instance) { it }
                                })
                    }
                } else {//不是广告
                    if (task.contact_list_open == 1) {//联系获客
                        // Tasks with contact_list_open set to 1 fetch their detail first and pass
                        // the task and this fragment to TaskDetailCallback instead of opening
                        // details_url directly.
                        HttpHelper.get("tasks/" + task.id, TaskDetailCallback(task, this))
                    } else {
                        WebViewActivity.start(_mActivity, task.details_url, getString(R.string.details))
                    }

                    TaskRepository.saveTask(task)
                }
            }
            // The click event is sent for every branch. categoryId falls back to 0 when there are no
            // arguments.
            HttpHelper.sendAction("home_click_list_event", taskId = task.id, merchantId = task.merchant_id, categoryId = arguments?.getInt(TAG_ID)
                    ?: 0)//点击列表任务
        }
    }


    /**
     * When arguments are missing, no request is sent and neither success nor error is called.
     */
    override fun loadPage(pageNum: Int, tag: String, success: (data: List<TaskModel>?) -> Unit, error: () -> Unit) {
        arguments?.let {
            HttpHelper.get<LzyResponse<List<TaskModel>>>("tasks", object : ApiRequestCallback<LzyResponse<List<TaskModel>>>() {

                override fun onSuccess(response: Response<LzyResponse<List<TaskModel>>>?) {
                    // data can reach success as null when the response or its body is missing.
                    // isRequest is set only after success has run.
                    success(response?.body()?.data)
                    isRequest = true
                }

                override fun onError(response: Response<LzyResponse<List<TaskModel>>>?) {
                    error()
                }
            }, tag, HttpHelper.buildPageParams(pageNum).apply {
                // Each page request adds the channel, the category id from the arguments and the
                // stored city, which is an empty string when no city is stored.
                put("channel_id", DeviceInfo.getChannelId())
                put("categroy_id", it.getInt(TAG_ID))
                put("service_region", if (ConfigStore.getLocationCity().isNotEmpty()) ConfigStore.getLocationCity() else "")
            })
        }
    }


    /**
     * The server must confirm before anything changes. On success the task is marked followed, its
     * count goes up by one, only that row is redrawn and a follow event is sent. On failure the
     * row stays as it was.
     */
    private fun follow(task: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.post("follow", object : ProgressRequestCallback<LzyResponse<Boolean>>(_mActivity) {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                task.is_follow = 1
                task.follow_number++
                adapter.notifyItemChanged(position)
                HttpHelper.sendAction("home_click_follow_event", taskId = task.id, merchantId = task.merchant_id, categoryId = arguments?.getInt(TAG_ID)
                        ?: 0)//点击关注
            }
        }, requestTag(), HttpHelper.buildPageParams().apply {
            put("task_id", task.id)
        })
    }

    /**
     * Mirrors follow with a DELETE request. On success it clears the flag and lowers the count,
     * but it sends no analytics event.
     */
    private fun unfollow(task: TaskModel, adapter: BaseQuickAdapter<*, *>, position: Int) {
        HttpHelper.delete("follow", object : ProgressRequestCallback<LzyResponse<Boolean>>(_mActivity) {
            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                task.is_follow = 0
                task.follow_number--
                adapter.notifyItemChanged(position)
            }
        }, requestTag(), HttpHelper.buildPageParams().apply {
            put("task_id", task.id)
        })
    }

    internal fun share(media: SHARE_MEDIA, task: TaskModel, position: Int) {
        // The share sheet opens with an empty result callback, so the counter below goes up
        // whether or not the user finishes sharing.
        ShareHelper.share(_mActivity, media, task.share_url, task.title, task.picture, task.introduce) {}
        // The forward count is raised and the row redrawn before the "forward" request returns and
        // whatever its outcome. The analytics events below are sent only after that request
        // succeeds.
        task.forward_number++
        adapter.notifyItemChanged(position)
        HttpHelper.post("forward", object : ApiRequestCallback<LzyResponse<Boolean>>() {

            override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                // WeChat friends, QQ and WeChat moments each map to their own action. Any other
                // medium maps to an empty string, so only the generic forward event is sent for
                // it.
                val action = when (media) {
                    SHARE_MEDIA.WEIXIN -> "home_forward_wechat_friend"//转发到微信好友
                    SHARE_MEDIA.QQ -> "home_forward_qq_friend"//转发到QQ好友
                    SHARE_MEDIA.WEIXIN_CIRCLE -> "home_forward_wechat_moments"//转发到朋友圈
                    else -> ""
                }
                if (action.isNotEmpty()) {
                    HttpHelper.sendAction(action, taskId = task.id, merchantId = task.merchant_id, categoryId = arguments?.getInt(TAG_ID)
                            ?: 0)//转发任务
                }
                HttpHelper.sendAction("home_click_forward_event", taskId = task.id, merchantId = task.merchant_id, categoryId = arguments?.getInt(TAG_ID)
                        ?: 0)//点击转发
            }

        }, requestTag(), HttpHelper.buildPageParams().apply {
            put("task_id", task.id)
        })
    }

    public override fun onMessage(obj: ObjMessage) {
        when (obj.tag) {
            // reloadData is called with true only for a city change. Login and logout call it
            // without that argument.
            EventBusHelper.CITY_CHANGE -> {
                reloadData(true)
            }
            // Login and logout reload only after a first successful load, so messages arriving
            // earlier are ignored. A city change always reloads.
            EventBusHelper.LOGIN, EventBusHelper.LOGOUT -> if (isRequest) reloadData()
        }
    }

    public override fun initData() {
        // super.initData runs before the loading view is shown.
        super.initData()
        showLoading()
    }

    public override fun onInit(savedInstanceState: Bundle?) {

    }

}

/**
 * Retrying simply reloads the fragment's data. A row's collect button follows or unfollows its
 * task and its share button opens the share sheet, once the user is logged in.
 */
class InitDataListener(
        val fragment: HomeListFragment
) : RetryHelper.OnRetryListener, OnItemChildClickListener {

    override fun onRetry() {
        fragment.reloadData()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // requireActivity throws when the fragment is not attached, so this handler expects the
        // list to be on screen.
        val activity = fragment.requireActivity()
        if (!LoginStore.isLoggedIn()) {
            // ReloadAction is handed this listener and is passed to the login flow, and the tap is
            // dropped here.
            LoginHelper.startLogin(activity, DETAILS_JUMP_LOGIN_EVENT, DETAILS_JUMP_LOGIN_COMPLETE_EVENT, ReloadAction(this))
            return
        }
        // The cast assumes that every adapter item is a TaskModel.
        val task = adapter.getItem(position) as TaskModel
        when (view.id) {
            R.id.tv_collect -> if (task.is_follow == 1) fragment.unfollow(task, adapter, position) else fragment.follow(task, adapter, position)
            // Each sheet button gets the dialog so that it can close the sheet, plus this
            // listener, the task and its row position.
            R.id.tv_share -> BottomSheetDialog(activity).apply {
                setContentView(R.layout.dialog_share)
                findViewById<View>(R.id.tv_wechat)?.setOnClickListener(WeChatShareClickListener(this, this@InitDataListener, task, position))
                findViewById<View>(R.id.tv_share_more)?.setOnClickListener(ShareClickListener(this, this@InitDataListener, task, position))
                show()
            }
        }
    }
}
