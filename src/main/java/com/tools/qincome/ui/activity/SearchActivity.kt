/*
 * Search screen over a paged refresh list whose pages fetchPage loads for the current keyword.
 * initView wires the buttons and loads the hot tags into a SearchTagFragment, and initData starts
 * with the keyword the Intent carries. Each search stores the keyword in the history, refreshes
 * the tag fragment's history once that fragment exists, and reloads from the first page. A tapped
 * result opens as an external link, an in-app ad page or task details, and every tap reports a
 * click event.
 */
package com.tools.qincome.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.external.ConfigStore
import app.external.ContactLauncher
import app.external.DeviceInfo
import app.http.ApiRequestCallback
import app.json.SEARCH
import app.json.SEARCH_DETAILS_CLICK_EVENT
import app.json.SEARCH_HOT
import app.search.tag.SearchTagFragment
import app.task.adapter.TaskSimpleAdapter
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.model.Response
import com.tools.qincome.App
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.SearchTagModel
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.fragment.TaskDetailCallback
import kotlinx.android.synthetic.main.refresh_layout.srl

/**
 * Search: the history and hot tags over the results of the last search.
 */
class SearchActivity : BaseRefreshActivity<List<TaskModel>, TaskModel>() {

    companion object {
        private const val KEYWORD = "keyword"
        private const val BANNER_ID = "bannerId"
        private const val TYPE = "type"

        /**
         * bannerId and type are read back only for the click event that each tapped result
         * reports.
         */
        fun start(context: Context, keyword: String?, bannerId: Int, type: Int) {
            context.startActivity(Intent(context, SearchActivity::class.java)
                .putExtra(KEYWORD, keyword).putExtra(BANNER_ID, bannerId).putExtra(TYPE, type))
        }
    }

    private var keyword = ""
    /**
     * Null until the hot-tag request succeeds. Searches before that skip the history refresh.
     */
    private var tagFragment: SearchTagFragment? = null

    private val searchText: EditText
        get() = findViewById<EditText>(R.id.et_search)!!

    override fun getLayoutId() = R.layout.activity_search

    override fun createAdapter(): BaseQuickAdapter<TaskModel, BaseViewHolder> = TaskSimpleAdapter(R.layout.item_new_task)

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_search)!!.setOnClickListener { searchByKeyword(searchText.text.toString().trim()) }
        HttpHelper.get(SEARCH_HOT, object : ApiRequestCallback<LzyResponse<ArrayList<SearchTagModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<ArrayList<SearchTagModel>>>?) {
                // Missing data gives the fragment an empty tag list.
                val fragment = SearchTagFragment.newInstance(response?.body()?.data ?: arrayListOf())
                supportFragmentManager.beginTransaction().replace(R.id.fl_tags, fragment).commit()
                tagFragment = fragment
            }
        }, requestTag())
    }

    /** The first search is for the keyword the screen was opened with. */
    override fun initData() {
        // Without a keyword extra, the first search is for an empty string.
        searchByKeyword(intent.getStringExtra(KEYWORD) ?: "")
    }

    /** Stores the keyword in the history and lists its results from page 1. */
    fun searchByKeyword(keyword: String) {
        this.keyword = keyword
        searchText.setText(keyword)
        ConfigStore.addSearchLog(keyword)
        tagFragment?.refreshHistory()
        // An earlier, short search left the footer at "no more data": page again.
        srl?.setNoMoreData(false)
        onRefresh(true)
    }

    override fun fetchPage(pageNum: Int, tag: String, success: (data: List<TaskModel>?) -> Unit, error: () -> Unit) {
        HttpHelper.get(SEARCH, object : ApiRequestCallback<LzyResponse<List<TaskModel>>>() {
            override fun onSuccess(response: Response<LzyResponse<List<TaskModel>>>?) {
                success(response?.body()?.data)
            }

            override fun onError(response: Response<LzyResponse<List<TaskModel>>>?) {
                super.onError(response)
                error()
            }
        }, tag, HttpHelper.buildPageParams(pageNum).apply { put(KEYWORD, keyword) })
    }

    /** Opens a result the way the home list does. */
    override fun onItemClick(adapter: BaseQuickAdapter<TaskModel, BaseViewHolder>, view: View, position: Int) {
        val task = adapter.getItem(position)
        // Outer links use outerlink_text and all other tasks use ad_link, which only the two link
        // branches read.
        val link = if (task.is_outerlink == 1) task.outerlink_text else task.ad_link
        when {
            // && binds before ||, so this branch takes an outer link, or an ad whose ad_visit_way
            // is not 1, and passes it to ContactLauncher.openUrl. The separator is "?" or "&"
            // depending on whether the link already has a query, so task 7 adds
            // "?task_id=7&device_id=..." to a bare link. Here the id callback returns the id
            // without storing it.
            task.is_outerlink == 1 || task.is_ad == 1 && task.ad_visit_way != 1 -> ContactLauncher.openUrl(this,
                link + (if (link.contains("?")) "&" else "?") + "task_id=" + task.id + "&device_id=" +
                        DeviceInfo.resolveUniqueId(App.instance) { it })
            // Ads with ad_visit_way 1 open in the in-app web view with is_ad=1 appended.
            task.is_ad == 1 -> WebViewActivity.start(this,
                link + (if (link.contains("?")) "&" else "?") + "is_ad=" + task.is_ad, getString(R.string.details))
            else -> {
                // With contact_list_open 1, the task's details come from its "tasks/<id>" request
                // through TaskDetailCallback. Otherwise details_url opens in the web view.
                if (task.contact_list_open == 1) {
                    HttpHelper.get("tasks/" + task.id, TaskDetailCallback(task.id, this))
                } else {
                    WebViewActivity.start(this, task.details_url, getString(R.string.details))
                }
                // Only ordinary tasks are saved to the repository.
                TaskRepository.saveTask(task)
            }
        }
        // Runs for every tap. Extras missing from the Intent report 0.
        HttpHelper.sendAction(SEARCH_DETAILS_CLICK_EVENT, taskId = task.id, merchantId = task.merchant_id,
            bannerId = intent.getIntExtra(BANNER_ID, 0), type = intent.getIntExtra(TYPE, 0))
    }
}
