/*
 * Tests the logged-in menu on tab 1 of MainActivity, NicknameActivity and FeedbackActivity. Menu
 * rows are tapped through the adapter's click listener and checked by the activity they start or
 * by the login state. The nickname and feedback screens are checked through their toasts for
 * missing input, the parameters of the fake server calls, and whether the screen finishes.
 */
package com.tools.qincome

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.external.LoginStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tools.qincome.ui.activity.FeedbackActivity
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.NicknameActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings menu, the nickname and the feedback. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun menuRowsOpenNicknameAndFeedbackShowTheCacheAndLogOut() {
        app.login()
        val main = app.start(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.bottom_bar)!!.getChildAt(1).performClick()
        app.idle()
        val list = main.tabFragmentArr[1].requireView().findViewById<RecyclerView>(R.id.rv_menu)!!
        @Suppress("UNCHECKED_CAST")
        val menu = list.adapter as BaseQuickAdapter<String, *>
        // Four rows while logged in; logging out leaves three.
        assertEquals(4, menu.itemCount)
        // A measure and a 1000 by 1000 layout bind the rows so their texts can be read; one of
        // them ends in B, the cache size.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertTrue(list.texts().any { it.endsWith("B") })
        // Row 0 opens the nickname screen, row 1 opens feedback, and row 3 logs out.
        val tap = { row: Int -> menu.getOnItemClickListener()!!.onItemClick(menu, list, row) }
        tap(0)
        assertEquals(NicknameActivity::class.java.name, app.nextStarted()!!.component!!.className)
        tap(1)
        assertEquals(FeedbackActivity::class.java.name, app.nextStarted()!!.component!!.className)
        tap(3)
        assertFalse(LoginStore.isLoggedIn())
        assertEquals(3, menu.itemCount)
        app.waitUntil { app.events().contains("my_logout_event") }
    }

    @Test
    fun nicknameRefusesEmptyAndSavesTheNewOne() {
        app.login()
        val screen = app.start(NicknameActivity::class.java)
        screen.findViewById<View>(R.id.tv_submit)!!.performClick()
        assertEquals("请输入昵称", app.toast())
        // Surrounding spaces are trimmed before the name is stored and sent.
        screen.findViewById<EditText>(R.id.et_nickname)!!.setText(" 小明 ")
        screen.findViewById<View>(R.id.tv_submit)!!.performClick()
        app.waitUntil { screen.isFinishing }
        assertEquals("小明", LoginStore.getNickname())
        val call = app.api.calls.first { it.endpoint == "users" }
        // The change goes to users as a field and data pair.
        assertEquals(listOf("nick_name", "小明"), listOf(call.params["field"], call.params["data"]))
        app.waitUntil { app.events().contains("my_modify_nickname_event") }
    }

    @Test
    fun feedbackRefusesEmptyFieldsAndSendsTheSelectedQuestion() {
        val screen = app.start(FeedbackActivity::class.java)
        val tags = screen.findViewById<TagFlowLayout>(R.id.tfl)!!
        // Four question tags load, and the first one starts selected.
        app.waitUntil { tags.childCount == 4 }
        assertTrue(tags.getChildAt(0).isSelected)
        val submit = screen.findViewById<View>(R.id.tv_submit)!!
        submit.performClick()
        assertEquals("请描述您遇到的问题", app.toast())
        screen.findViewById<EditText>(R.id.et_content)!!.setText("提现没到账")
        submit.performClick()
        assertEquals("请输入联系邮箱", app.toast())

        screen.findViewById<EditText>(R.id.et_mail)!!.setText("me@mail.example")
        // no question selected: the title is left out, and the server's refusal keeps the screen
        tags.getChildAt(0).performClick()
        submit.performClick()
        app.waitUntil { app.toast() == "未通过表单验证" }
        assertFalse(app.api.calls.first { it.endpoint == "opinions/submit" }.params.containsKey("title"))
        assertFalse(screen.isFinishing)

        // Selecting tag 2 sends its text as the title, and success finishes the screen.
        tags.getChildAt(2).performClick()
        submit.performClick()
        app.waitUntil { screen.isFinishing }
        val call = app.api.calls.last { it.endpoint == "opinions/submit" }
        assertEquals(listOf("提现问题", "提现没到账", "me@mail.example"), listOf("title", "content", "contact_info").map { call.params[it] })
    }
}
