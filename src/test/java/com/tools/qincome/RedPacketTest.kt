/*
 * Tests the red-packet tab of MainActivity, WithdrawalActivity and WmoneyActivity. later()
 * advances the main looper by half a second so delayed work, such as a packet appearing, runs. The
 * tests read dialogs, texts, started intents and fake server calls to check the first award, the
 * chained packets, the coins passed on to withdrawal, the yuan conversion, and the tab styling and
 * detail dialog of the records screen.
 */
package com.tools.qincome

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.WithdrawalActivity
import com.tools.qincome.ui.activity.WmoneyActivity
import com.tools.qincome.ui.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The red-packet page, withdrawal and its records. */
@RunWith(RobolectricTestRunner::class)
class RedPacketTest {
    @get:Rule
    val app = AppRule()

    /**
     * 500 ms of main-looper time, enough for a delayed packet to appear.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun theRedPacketPageShowsCoinsTheFirstAwardAndChainsPackets() {
        app.login()
        val main = app.start(MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.bottom_bar)!!.getChildAt(1).performClick()
        // The first visit shows a +50 award; closing it leaves 50 coins in tv_glod_jb, with a
        // leading space.
        val award = app.dialogWith(R.id.iv_jx)
        assertEquals("+50", award.findViewById<TextView>(R.id.tv_describe)!!.text.toString())
        award.findViewById<View>(R.id.iv_jx)!!.performClick()
        val page = main.tabFragmentArr[1].requireView()
        assertEquals(" 50", page.findViewById<TextView>(R.id.tv_glod_jb)!!.text.toString())

        val packets = page.findViewById<ViewGroup>(R.id.ll_red)!!
        later()
        // One packet appears after the delay; tapping it removes it and opens a dialog.
        assertEquals(1, packets.childCount)
        packets.getChildAt(0).performClick()
        assertEquals(0, packets.childCount)
        val opened = app.dialogWith(R.id.tv_oks)
        assertEquals(main.getString(R.string.red_packet_title), opened.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        opened.findViewById<View>(R.id.tv_oks)!!.performClick()
        later()
        // Confirming the dialog brings the next packet after another delay.
        assertEquals(1, packets.childCount)

        page.findViewById<View>(R.id.iv_lltx)!!.performClick()
        val withdrawal = app.nextStarted()!!
        assertEquals(WithdrawalActivity::class.java.name, withdrawal.component!!.className)
        // The coin count reaches WithdrawalActivity as the string extra money.
        assertEquals("50", withdrawal.getStringExtra("money"))
    }

    @Test
    fun coinsAnsweredAfterThePageIsGoneAreDropped() {
        app.login()
        // Built with a controller so the test can drive the activity through destroy.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<ViewGroup>(R.id.bottom_bar)!!.getChildAt(1).performClick()
        val page = controller.get().tabFragmentArr[1] as WebViewFragment
        controller.pause().stop().destroy()
        // Destroyed before the coins answer arrives, the page's isNewAnswer settles at 0.
        app.waitUntil { page.isNewAnswer == 0 }
    }

    @Test
    fun withdrawalShowsTheCoinsInYuanTheOptionsAndTheRules() {
        val screen = app.start(WithdrawalActivity::class.java, Intent().putExtra("money", "12350"))
        assertEquals("12350", screen.findViewById<TextView>(R.id.tv_money_jb)!!.text.toString())
        // At 200000 coins for 20 yuan, that is 10000 coins a yuan, so 12350 coins is 1.235, shown
        // rounded as about 1.24.
        assertEquals("  约1.24元", screen.findViewById<TextView>(R.id.tv_money)!!.text.toString())
        assertEquals("20元\n200000金币", screen.findViewById<RadioButton>(R.id.rb_20)!!.text.toString())

        screen.findViewById<View>(R.id.tv_submit)!!.performClick()
        // A balance of 12350 coins is refused as not enough.
        assertEquals("当前金额不足", app.toast())
        screen.findViewById<View>(R.id.tv_title_right)!!.performClick()
        assertEquals("提现规则", app.dialogWith(R.id.tv_oks).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        screen.findViewById<View>(R.id.tv_jl)!!.performClick()
        assertEquals(WmoneyActivity::class.java.name, app.nextStarted()!!.component!!.className)
    }

    @Test
    fun recordsHaveThreeTabsTheSelectedBoldAndADetailPerRow() {
        val records = app.start(WmoneyActivity::class.java)
        val tabs = records.findViewById<SlidingTabLayout>(R.id.tabsMoney)!!
        assertEquals(listOf("审核中", "未通过", "已到账"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        // The selected tab's title uses the default bold typeface; the others do not.
        val bold = { i: Int -> tabs.getTitleView(i).typeface == Typeface.defaultFromStyle(Typeface.BOLD) }
        assertTrue(bold(0))
        records.findViewById<ViewPager>(R.id.viewPagerMoney)!!.currentItem = 1
        app.idle()
        assertTrue(bold(1))
        assertFalse(bold(0))
        // Moving to page 1 loads records with category_id 1.
        app.waitUntil { app.api.calls.any { it.endpoint == "action" && it.params["category_id"] == "1" } }

        val page = records.supportFragmentManager.fragments.first { it.isResumed }.requireView()
        // autoRefresh returns false on this records page, so no pull refresh starts.
        assertFalse(page.findViewById<SmartRefreshLayout>(R.id.srl)!!.autoRefresh())
        @Suppress("UNCHECKED_CAST")
        val rows = page.findViewById<RecyclerView>(R.id.rv)!!.adapter as BaseQuickAdapter<TaskModel?, *>
        app.waitUntil { rows.data.isNotEmpty() }
        // Tapping row 0 opens the withdrawal detail dialog.
        rows.getOnItemClickListener()!!.onItemClick(rows, page, 0)
        assertEquals("提现详情", app.dialogWith(R.id.tv_oks).findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }
}
