/*
 * Drives the search screen under Robolectric through AppRule and checks the search log kept by
 * ConfigStore. The first test starts SearchActivity with a keyword and a banner id, then works
 * through hot tags, history taps, opening a result, clearing history and paging a second keyword.
 * Every step reads the same results adapter, fetched once from R.id.rv. Each step waits with
 * app.waitUntil for the asynchronous answer before asserting, so later history assertions depend
 * on the order of the earlier searches. The second test drives ConfigStore's search log with no
 * screen.
 */
package com.tools.qincome

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.external.ConfigStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.activity.SearchActivity
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.refresh_layout.srl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun searchesFromTheBannerKeywordHotTagsAndHistory() {
        // The extras seed the first search, so the screen searches "问卷" as soon as it starts, with
        // nothing typed.
        val search = app.start(SearchActivity::class.java, Intent().putExtra("keyword", "问卷").putExtra("bannerId", 2).putExtra("type", 2))
        @Suppress("UNCHECKED_CAST")
        val results = search.findViewById<RecyclerView>(R.id.rv)!!.adapter as BaseQuickAdapter<TaskModel, *>
        app.waitUntil { results.data.map { it.id } == listOf(2) }
        assertEquals(listOf("问卷"), ConfigStore.getSearchLogs())

        // The hot tags arrive asynchronously, so the test waits for all four before clicking index
        // 1, whose keyword the log below shows is "试用".
        app.waitUntil { search.findViewById<TagFlowLayout>(R.id.tfl_hot)?.childCount == 4 }
        search.findViewById<TagFlowLayout>(R.id.tfl_hot)!!.getChildAt(1).performClick()
        // Every result must hold the tag's keyword in its title or introduce, which tells the new
        // results apart from the earlier "问卷" list.
        app.waitUntil { results.data.isNotEmpty() && results.data.all { it.title.contains("试用") || it.introduce.contains("试用") } }
        // The log is newest first, so the hot tag's keyword goes in front of the banner keyword.
        assertEquals(listOf("试用", "问卷"), ConfigStore.getSearchLogs())
        // Clicking tag index 1 must report a search_hot_click_event whose tag_id is "2".
        app.waitUntil { app.api.calls.any { it.endpoint == "action" && it.params["event"] == "search_hot_click_event" && it.params["tag_id"] == "2" } }

        val history = search.findViewById<TagFlowLayout>(R.id.tfl_log)!!
        // There are two entries, one for each distinct keyword searched so far.
        assertEquals(2, history.childCount)
        // Index 1 is the older entry "问卷". Searching it again moves it back to the front, as the
        // next assertion shows, and adds no third entry.
        history.getChildAt(1).performClick()
        app.waitUntil { results.data.map { it.id } == listOf(2) }
        assertEquals(listOf("问卷", "试用"), ConfigStore.getSearchLogs())

        // The item listener is called directly for result 0, which is the task with id 2 from the
        // repeated "问卷" search.
        results.getOnItemClickListener()!!.onItemClick(results, View(search), 0)
        assertEquals("https://ad.example/page?is_ad=1", app.nextStarted()!!.getStringExtra("url"))
        // The reported banner_id "2" is the bannerId extra the screen was started with.
        app.waitUntil { app.api.calls.any { it.params["event"] == "search_details_click_event" && it.params["banner_id"] == "2" } }

        search.findViewById<View>(R.id.iv_clear)!!.performClick()
        assertTrue(ConfigStore.getSearchLogs().isEmpty())
        assertEquals(View.GONE, search.findViewById<View>(R.id.ll_historical_log)!!.visibility)

        // after the short search above, a longer one still loads its page 2
        search.findViewById<EditText>(R.id.et_search)!!.setText("奖励")
        search.findViewById<View>(R.id.tv_search)!!.performClick()
        app.waitUntil { results.data.size == 10 }
        app.waitWithClock { search.srl!!.autoLoadMore(); results.data.size == 20 }
        // Filtering on the keyword leaves out the earlier searches' calls, so this expects exactly
        // one call per page, "1" then "2".
        assertEquals(listOf("1", "2"), app.api.calls.filter { it.params["keyword"] == "奖励" }.map { it.params["page"] })
    }

    @Test
    fun historyKeepsTheTenNewestWithoutRepeats() {
        (1..11).forEach { ConfigStore.addSearchLog("k$it") }
        // Re-adding k5 moves it to the front instead of storing it twice, and the empty keyword is
        // not stored.
        ConfigStore.addSearchLog("k5")
        ConfigStore.addSearchLog("")
        // Eleven adds keep the ten newest, k11 down to k2, and drop k1. Re-adding k5 puts it
        // first, giving k5, k11…k6, k4…k2, which is still ten entries.
        assertEquals(listOf("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), ConfigStore.getSearchLogs())
    }
}
