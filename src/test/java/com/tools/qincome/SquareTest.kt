/*
 * Opens the third tab of the main screen, a two-column staggered list of MediaModel items, and
 * checks its banner header, its empty state and how items route. The square() helper starts
 * MainActivity, clicks bottom-bar child 2, waits for the first ten items and keeps the activity in
 * main for later lookups, so each test calls it first. ConfigStore.channelId is set before
 * square() because it decides whether the header is built. Item clicks are spaced by advancing the
 * Robolectric clock, since a click too soon after the previous one starts nothing.
 */
package com.tools.qincome

import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.external.ConfigStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tools.qincome.model.MediaModel
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.SearchActivity
import com.tools.qincome.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The square. */
@RunWith(RobolectricTestRunner::class)
class SquareTest {
    @get:Rule
    val app = AppRule()

    private lateinit var main: MainActivity

    @Suppress("UNCHECKED_CAST")
    private fun square(): BaseQuickAdapter<MediaModel, *> {
        main = app.start(MainActivity::class.java)
        // Child 2 of the bottom bar selects tabFragmentArr[2], whose view holds the list and
        // refresh layout looked up later.
        main.findViewById<ViewGroup>(R.id.bottom_bar)!!.getChildAt(2).performClick()
        val rv = main.tabFragmentArr[2].requireView().findViewById<RecyclerView>(R.id.rv)!!
        assertEquals(2, (rv.layoutManager as StaggeredGridLayoutManager).spanCount)
        val adapter = rv.adapter as BaseQuickAdapter<MediaModel, *>
        // The first page holds ten items. Waiting for them keeps the tests from reading a
        // still-empty adapter.
        app.waitUntil { adapter.data.size == 10 }
        return adapter
    }

    @Test
    fun bannersShowWhenTheLocalChannelMatchesAndRouteByType() {
        // With channel 1 the banner header is expected, while channel 5 in the next test gives
        // none.
        ConfigStore.channelId = 1
        val adapter = square()
        val banners = adapter.headerLayout!!.findViewById<LinearLayout>(R.id.banners_layout)!!
        // There are three banners, one for each routing kind checked below: outside browser,
        // search screen, web page.
        assertEquals(3, banners.childCount)
        assertEquals(main.getString(R.string.hot_recommend), adapter.headerLayout!!.findViewById<TextView>(R.id.tv_hot_recommend)!!.text)

        banners.getChildAt(0).performClick()
        val browser = app.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The browser url is the banner link with banner_id, a non-empty device_id and banner_type
        // appended as query parameters. The regex escapes "?" and accepts any device id.
        assertTrue(browser.dataString!!.matches(Regex("https://outer.example/banner\\?a=1&banner_id=1&device_id=.+&banner_type=1")))
        banners.getChildAt(1).performClick()
        val search = app.nextStarted()!!
        // The second banner opens the search screen with its keyword instead of a browser.
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals("问卷", search.getStringExtra("keyword"))
        banners.getChildAt(2).performClick()
        assertEquals(WebViewActivity::class.java.name, app.nextStarted()!!.component!!.className)
        // Each of the three banner clicks must report one square_click_banner_event.
        app.waitUntil { app.events().count { it == "square_click_banner_event" } == 3 }
    }

    @Test
    fun noBannersWhenTheChannelDiffers() {
        ConfigStore.channelId = 5
        val adapter = square()
        assertEquals(0, adapter.headerLayoutCount)
        // With a different channel the banners are not even requested, so no header is added.
        assertTrue(app.api.calls.none { it.endpoint == "banners" })

        // an answer without a list is an empty page, and the pull ends
        app.api.data.remove("squares")
        val srl = main.tabFragmentArr[2].requireView().findViewById<SmartRefreshLayout>(R.id.srl)!!
        // autoRefresh reloads the first page against the changed data.
        srl.autoRefresh()
        // The wait ends only when the list is empty and the refresh state is back at None, meaning
        // the pull finished instead of staying open.
        app.waitWithClock { adapter.data.isEmpty() && srl.state == RefreshState.None }
        // An empty first page shows the adapter's empty view.
        assertTrue(adapter.hasEmptyView())
    }

    @Test
    fun itemsRouteLikeTasksBehindTheClickGuard() {
        val adapter = square()
        fun open(position: Int): Intent? {
            adapter.getOnItemClickListener()!!.onItemClick(adapter, View(main), position)
            return app.nextStarted()
        }
        // Item 0 opens an outside link with its task_id and a device_id appended.
        assertTrue(open(0)!!.dataString!!.startsWith("https://outer.example/square?task_id=201&device_id="))
        // A second click right after the first is swallowed by the click guard, so nothing starts.
        assertNull(open(1))
        // Moving the clock one second forward lets the next click through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertTrue(open(1)!!.dataString!!.startsWith("https://ad.example/square?x=1&task_id=202&device_id="))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        open(2)
        // Item 2 starts no page. It opens a dialog that shows its contact in tv_fs.
        assertEquals("微信号:wx_qincome01", app.dialogWith(R.id.tv_fs).findViewById<TextView>(R.id.tv_fs)!!.text.toString())
        // Writing item 2 to a Parcel and reading it back checks that contact_list_open survives
        // parceling.
        val parcel = Parcel.obtain().apply { adapter.data[2].writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(1, MediaModel(parcel).contact_list_open)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Item 3 opens a web page whose address comes as the url extra rather than as intent data.
        assertEquals("https://www.service.example/web/square/4.html", open(3)!!.getStringExtra("url"))
        // The test expects four square_click_list_event reports, one for each item that actually
        // opened.
        app.waitUntil { app.events().count { it == "square_click_list_event" } == 4 }
    }
}
