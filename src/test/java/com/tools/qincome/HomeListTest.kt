/*
 * Robolectric tests that drive the home tab of MainActivity. They find its task list adapter and
 * its refresh layout, post event-bus messages, and click rows and row children. Then they check
 * the adapter data, the started intents, the dialogs, the clipboard, and the calls and events
 * recorded through app. Each test must call home() first, because it starts MainActivity once into
 * main and waits for the first page, and srl reads through that field. The fake server data in
 * app.api.data is changed during a test to force empty and failing loads, and it is put back
 * before a retry.
 */
package com.tools.qincome

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.external.EventBusHelper
import app.task.db.TaskRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonArray
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.activity.LoginActivity
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home task list, opening a task, following and sharing it. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {
    /**
     * The rule gives the tests the started activities, the fake API with its recorded calls, and
     * the toasts, dialogs and reported events that they check.
     */
    @get:Rule
    val app = AppRule()

    /**
     * Set by home(); srl and the test bodies read it only after home() has run.
     */
    private lateinit var main: MainActivity

    @Suppress("UNCHECKED_CAST")
    private fun home(): BaseQuickAdapter<TaskModel, *> {
        // The activity starts only while main is unset, so a second home() call in the same test
        // reuses the same MainActivity.
        if (!::main.isInitialized) main = app.start(MainActivity::class.java)
        // The list lives in the view of tab 0's fragment; the cast to a TaskModel adapter is
        // unchecked, hence the suppression.
        val adapter = main.tabFragmentArr[0].requireView().findViewById<RecyclerView>(R.id.rv)!!.adapter as BaseQuickAdapter<TaskModel, *>
        // Returns only once the first page is bound, so callers can index into data straight away.
        app.waitUntil { adapter.data.isNotEmpty() }
        return adapter
    }

    /**
     * The getter reads the fragment view again on each use instead of holding a reference.
     */
    private val srl get() = main.tabFragmentArr[0].requireView().findViewById<SmartRefreshLayout>(R.id.srl)!!

    /**
     * Lists the page parameter of every tasks call in the order sent; two load-mores and a refresh
     * give 1, 2, 3, 1.
     */
    private fun taskPages() = app.api.calls.filter { it.endpoint == "tasks" }.map { it.params["page"] }

    /**
     * Posts a message that carries only a tag, which is all the home list's listeners look at
     * here.
     */
    private fun message(tag: Int) {
        EventBusHelper.postMessage(ObjMessage().also { it.tag = tag })
    }

    @Test
    fun pagesOfTenRefreshAndReloadOnMessages() {
        val adapter = home()
        assertEquals(10, adapter.data.size)
        val rv = main.tabFragmentArr[0].requireView().findViewById<RecyclerView>(R.id.rv)!!
        // Reads the tv_ad visibility of the row bound at position i; the !! fails if that row has
        // not been laid out.
        val adLabel = { i: Int -> rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.tv_ad)!!.visibility }
        // The first task shows no ad label and the second does.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(adLabel(0), adLabel(1)))
        // The counts 10, 20 and then 23 show that the third page returns only three tasks; a
        // refresh drops the list back to the ten tasks of page 1.
        app.waitWithClock { srl.autoLoadMore(); adapter.data.size == 20 }
        app.waitWithClock { srl.autoLoadMore(); adapter.data.size == 23 }
        app.waitWithClock { srl.autoRefresh(); adapter.data.size == 10 }
        assertEquals(listOf("1", "2", "3", "1"), taskPages())

        // A login and a logout each reload page 1, which brings the tasks calls from four to six.
        message(EventBusHelper.LOGIN)
        message(EventBusHelper.LOGOUT)
        app.waitUntil { taskPages().size == 6 }
        // The very first tasks request carried categroy_id 0.
        assertTrue(app.api.calls.first { it.endpoint == "tasks" }.params["categroy_id"] == "0")
    }

    @Test
    fun emptyAndErrorViews() {
        val adapter = home()
        // Kept aside so the real task list can be put back before the retry.
        val tasks = app.api.data.getAsJsonArray("tasks")
        app.api.data.add("tasks", JsonArray())
        // With an empty array served, the reload ends with no data and the adapter's empty view
        // set.
        message(EventBusHelper.CITY_CHANGE)
        app.waitUntil { adapter.data.isEmpty() && adapter.hasEmptyView() }

        val key = app.api.data.get("sign_key")
        // With a different sign key the next load fails and the list shows the retry text.
        app.api.data.addProperty("sign_key", "another key")
        message(EventBusHelper.CITY_CHANGE)
        val root = main.tabFragmentArr[0].requireView()
        app.waitUntil { root.texts().contains("加载失败，点击重试") }
        // Both values are restored before the retry is tapped, so the reload brings back ten
        // tasks.
        app.api.data.add("sign_key", key)
        app.api.data.add("tasks", tasks)
        root.findViewWithText("加载失败，点击重试").performClick()
        app.waitUntil { adapter.data.size == 10 }
    }

    @Test
    fun opensEachKindOfTask() {
        val adapter = home()
        // Fires the list's item-click listener for a position and returns the next intent the app
        // started, or null when none was started.
        fun open(position: Int): Intent? {
            adapter.getOnItemClickListener()!!.onItemClick(adapter, View(main), position)
            return app.nextStarted()
        }
        // Position 0 opens an external ACTION_VIEW link that carries task id 1 and the device id.
        val outer = open(0)!!
        assertEquals(Intent.ACTION_VIEW, outer.action)
        assertTrue(outer.dataString!!.startsWith("https://outer.example/task?from=app&task_id=1&device_id="))
        // Position 1 passes its page as the url extra, and position 2 opens a landing link with
        // task id 3.
        assertEquals("https://ad.example/page?is_ad=1", open(1)!!.getStringExtra("url"))
        assertTrue(open(2)!!.dataString!!.startsWith("https://ad.example/landing?src=list&task_id=3&device_id="))

        // Position 3 starts nothing; it shows a dialog whose confirm button copies the account
        // name to the clipboard and reports activate/copy for task 4.
        open(3)
        val dialog = app.dialogWith(R.id.tv_fs)
        assertEquals("添加公众号 qincome_gzh 领取任务", dialog.findViewById<TextView>(R.id.tv_fs)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_oks)!!.performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("qincome_gzh", clipboard.primaryClip!!.getItemAt(0).text.toString())
        app.waitUntil { app.api.calls.any { it.endpoint == "activate/copy" && it.params["task_id"] == "4" } }

        // Position 5, which is task 6, opens WebViewActivity on that task's details page.
        val details = open(5)!!
        assertEquals(WebViewActivity::class.java.name, details.component!!.className)
        assertEquals("https://www.service.example/web/task/6.html", details.getStringExtra("url"))
        // Local history holds only the tasks opened at positions 5 and 3, with the newest first:
        // 6, then 4.
        assertEquals(listOf(6, 4), TaskRepository.loadTasks(1).map { it.id })
        // Each of the five clicks reports one home_click_list_event.
        app.waitUntil { app.events().count { it == "home_click_list_event" } == 5 }
        val event = app.api.calls.first { it.endpoint == "action" && it.params["task_id"] == "6" }
        assertEquals("106", event.params["merchant_id"])
    }

    @Test
    fun followUnfollowAndShareFromARowOnceLoggedIn() {
        val adapter = home()
        // The child-click listener gets a plain View whose id is tv_collect, the follow control.
        val collect = View(main).apply { id = R.id.tv_collect }
        val click = { view: View -> adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, view, 5) }
        click(collect)
        // While logged out, following sends the user to LoginActivity.
        assertEquals(LoginActivity::class.java.name, app.nextStarted()!!.component!!.className)

        app.login()
        // The follow and forward counters are checked on this same model object after each click.
        val task = adapter.data[5]
        val followers = task.follow_number
        click(collect)
        // Following sets is_follow to 1 and adds one follower; the second click undoes both.
        app.waitUntil { task.is_follow == 1 }
        assertEquals(followers + 1, task.follow_number)
        click(collect)
        app.waitUntil { task.is_follow == 0 }
        assertEquals(followers, task.follow_number)

        val forwards = task.forward_number
        // Sharing opens a dialog; choosing tv_wechat raises forward_number by one before any
        // server answer is awaited.
        click(View(main).apply { id = R.id.tv_share })
        app.latestDialog()!!.findViewById<View>(R.id.tv_wechat)!!.performClick()
        assertEquals(forwards + 1, task.forward_number)
        // both share events are sent at once and may reach the server in either order
        app.waitUntil { app.events().containsAll(listOf("details_jump_login_event", "home_click_follow_event", "home_forward_wechat_friend", "home_click_forward_event")) }
        // The forward call for task 6 reaches the fake server.
        assertTrue(app.api.calls.any { it.endpoint == "forward" && it.params["task_id"] == "6" })
    }
}

/**
 * Returns the first descendant whose text contains the given text, ignoring case; it throws
 * NoSuchElementException when none matches.
 */
fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.first()
}
