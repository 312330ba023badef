/*
 * Shows two tappable tag clouds on the search screen: saved search history read from ConfigStore,
 * and a hot-tag list passed in through the fragment arguments. initView builds the history cloud
 * first and the hot cloud second. For each cloud, an adapter makes one styled TextView per entry,
 * and a click listener sends the tapped entry's text to SearchActivity.searchByKeyword. Hot-tag
 * taps also report the tag id through HttpHelper. The fragment loads no data of its own, and
 * refreshHistory lets the host rebuild the history cloud.
 */
package app.search.tag

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.external.ConfigStore
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.SearchTagModel
import com.tools.qincome.model.TabModel
import com.tools.qincome.ui.activity.SearchActivity
import com.tools.qincome.ui.fragment.BaseFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils

/**
 * 描述: 搜索标签
 */
class SearchTagFragment : BaseFragment<List<TabModel>>() {

    companion object {
        private const val DATA = "data"
        /**
         * The bundle is attached before it is filled; this works because the fragment keeps the
         * same Bundle object.
         */
        fun newInstance(data: ArrayList<SearchTagModel>): SearchTagFragment {
            val args = Bundle()
            val fragment = SearchTagFragment()
            fragment.arguments = args
            args.putParcelableArrayList(DATA, data)
            return fragment
        }
    }

    private fun setupHotTags() {
        // If the arguments or the list are missing, the hot-tag cloud is left without an adapter.
        val argData = arguments?.getParcelableArrayList<SearchTagModel>(DATA) ?: return

        // view is null before the layout exists or after it is destroyed, so the whole ?. chain
        // then does nothing.
        view?.findViewById<TagFlowLayout>(R.id.tfl_hot)?.apply {
            adapter = HotTagAdapter(argData, argData, this@SearchTagFragment)
            // The listener indexes the same list the adapter shows, so a tapped position maps to
            // the matching tag.
            setOnTagClickListener(HotTagClickListener(argData, this@SearchTagFragment))
        }
    }

    /**
     * 搜索历史
     */
    private fun setupHistory() {
        val list = ConfigStore.getSearchLogs()
        // An empty history hides the whole history section instead of showing an empty cloud.
        if (list.isNotEmpty()) {
            view?.findViewById<LinearLayout>(R.id.ll_historical_log)?.visibility =
                View.VISIBLE

            // Clearing only hides the section; the cloud keeps its old adapter until setupHistory
            // runs again.
            view?.findViewById<ImageView>(R.id.iv_clear)?.setOnClickListener {
                ConfigStore.clearSearchLog()
                view?.findViewById<LinearLayout>(R.id.ll_historical_log)?.visibility =
                    View.GONE
            }

            view?.findViewById<TagFlowLayout>(R.id.tfl_log)?.apply {
                // Each call builds a new adapter over the list just read, so a refresh replaces
                // the shown history rather than adding to it.
                adapter = HistoryTagAdapter(list, list, this@SearchTagFragment)
                setOnTagClickListener(HistoryTagClickListener(list, this@SearchTagFragment))
            }

        } else
            view?.findViewById<LinearLayout>(R.id.ll_historical_log)?.visibility =
                View.GONE
    }


    override fun getLayoutId(): Int? = R.layout.fragment_search_tag

    override fun initView() {
        setupHistory()
        setupHotTags()
    }

    override fun loadData(
        tag: String,
        success: (data: List<TabModel>?) -> Unit,
        error: () -> Unit
    ) {

    }

    override fun onDataLoaded(data: List<TabModel>) {
    }

    /**
     * Returns false, so no loading indicator is requested.
     */
    override fun shouldShowLoading(): Boolean = false

    /**
     * Lets the host rebuild the history section after the search log changes.
     */
    fun refreshHistory() {
        setupHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class HotTagAdapter(
        list: List<SearchTagModel>,
        private val data: ArrayList<SearchTagModel>,
        private val fragment: SearchTagFragment
    ) : TagAdapter<SearchTagModel>(list) {
        override fun getView(parent: FlowLayout?, position: Int, tag: SearchTagModel): View? {
            // requireActivity throws if the fragment is detached when a tag view is built.
            return TextView(fragment.requireActivity()).apply {
                text = tag.name
                textSize = 14F
                // Padding is 10dp left and right and 5dp top and bottom, converted to pixels.
                setPadding(
                    ConvertUtils.dp2px(10f), ConvertUtils.dp2px(5f),
                    ConvertUtils.dp2px(10f), ConvertUtils.dp2px(5f)
                )
                setBackgroundResource(R.drawable.search_tag_bg)
                setTextColor(ColorUtils.getColor(R.color.textColor))
            }
        }
    }

    class HotTagClickListener(
        private val list: ArrayList<SearchTagModel>,
        private val fragment: SearchTagFragment
    ) : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
            val tab = list[position]

            HttpHelper.sendAction("search_hot_click_event", tagId = tab.id)

            // The host is cast to SearchActivity, so any other host throws ClassCastException on a
            // tap.
            val keyword = tab.name
            (fragment.host as SearchActivity).searchByKeyword(keyword)
            // Returning true tells TagFlowLayout that the tap was handled.
            return true
        }
    }

    class HistoryTagAdapter(
        list: List<String>,
        private val data: List<String>,
        private val fragment: SearchTagFragment
    ) : TagAdapter<String>(list) {
        override fun getView(parent: FlowLayout?, position: Int, tag: String): View? {
            return TextView(fragment.requireActivity()).apply {
                text = tag
                textSize = 14F
                setPadding(
                    ConvertUtils.dp2px(10f), ConvertUtils.dp2px(5f),
                    ConvertUtils.dp2px(10f), ConvertUtils.dp2px(5f)
                )
                setBackgroundResource(R.drawable.search_tag_bg)
                setTextColor(ColorUtils.getColor(R.color.textColor))
            }
        }
    }

    class HistoryTagClickListener(
        private val list: List<String>,
        private val fragment: SearchTagFragment
    ) : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
            // The tapped history string is used directly as the search keyword.
            val tab = list[position]

            (fragment.host as SearchActivity).searchByKeyword(tab)
            return true
        }
    }
}
