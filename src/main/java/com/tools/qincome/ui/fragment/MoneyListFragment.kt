/*
 * Shows a paged list of tasks for one category, fetched from the "tasks" endpoint. The category id
 * is stored in the fragment arguments by newInstance and read back in loadPage, which sends it
 * with the page parameters, the channel id and the location city. loadPage hands the result or
 * failure to the callbacks it receives, and createAdapter supplies the TaskAdapter that displays
 * the rows. Pull-to-refresh is disabled and only load-more paging is enabled.
 */
package com.tools.qincome.ui.fragment

import android.os.Bundle
import android.view.View
import app.external.ConfigStore
import app.external.DeviceInfo
import app.external.RedPacketDialogs
import app.http.ApiRequestCallback
import app.shared.core.task.adapter.TaskAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.TaskModel

class MoneyListFragment : BaseRefreshFragment<List<TaskModel?>, TaskModel?>() {
    companion object {
        private const val TAG_ID: String = "tagId"

        /**
         * The bundle is what loadPage reads the category from, so the fragment should be built
         * through this method rather than the bare constructor.
         */
        fun newInstance(tagId: Int): MoneyListFragment {
            val bundle = Bundle()
            bundle.putInt(TAG_ID, tagId)
            val fragment = MoneyListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isRefreshEnabled(): Boolean { return false }

    override fun isLoadMoreEnabled(): Boolean { return true }

    override fun onInit(savedInstanceState: Bundle?) {
    }

    override fun createAdapter(): BaseQuickAdapter<TaskModel?, BaseViewHolder> {
        return TaskAdapter(R.layout.item_money)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<TaskModel?, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // The dialog does not depend on position, so every row opens the same withdraw detail.
        RedPacketDialogs.showWithdrawDetail(_mActivity, "提现详情") {

        }
    }

    public override fun initView() {
        super.initView()
        showLoading()
    }

    private var isRequest: Boolean = false
    override fun loadPage(
        pageNum: Int,
        tag: String,
        success: (List<TaskModel?>?) -> Unit,
        error: () -> Unit
    ) {
        val bundle = arguments
        // Without arguments no request is sent and neither success nor error is invoked.
        if (bundle != null) {
            val categoryId = bundle.getInt(TAG_ID)

            HttpHelper.get(
                "tasks",
                object : ApiRequestCallback<LzyResponse<List<TaskModel?>>>() {
                    override fun onSuccess(response: Response<LzyResponse<List<TaskModel?>>>?) {
                        // Passes null to success when the response or its body is null.
                        success.invoke(response?.body()?.data)
                        isRequest = true
                    }

                    override fun onError(response: Response<LzyResponse<List<TaskModel?>>>?) {
                        error.invoke()
                    }
                },
                tag,
                HttpHelper.buildPageParams(pageNum).apply {
                    put("channel_id", DeviceInfo.getChannelId())
                    put("categroy_id", categoryId)
                    put("service_region", if (ConfigStore.getLocationCity().isNotEmpty()) ConfigStore.getLocationCity() else "")
                }
            )
        }
    }
}
