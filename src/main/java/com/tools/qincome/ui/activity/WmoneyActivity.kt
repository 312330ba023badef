/*
 * Shows a screen with three fixed tabs backed by a ViewPager and linked to a SlidingTabLayout.
 * loadData builds one TabModel per title and passes the list to the success callback. onDataLoaded
 * then attaches the adapter, the tab strip and a page listener. Every selection, including the
 * first one, goes through dispatchTabSelected, which sends an action through HttpHelper and
 * restyles all tab titles.
 */
package com.tools.qincome.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.TabModel
import com.tools.qincome.R
import app.task.core.ui.adapter.TabPagerAdapter

class WmoneyActivity : BaseActivity<List<TabModel>>() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, WmoneyActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var handler: Handler? = null

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_money
    }

    override fun getToolbarLayoutId(): Int? {
        return R.layout.toolbar_layout
    }

    override fun setupTitle() {
        setToolbarTitle("提现记录")
    }

    /**
     * Builds the tabs synchronously and never calls error. Each id equals its title's array index,
     * so the ids are 0, 1 and 2.
     */
    override fun loadData(tag: String, success: (List<TabModel>?) -> Unit, error: () -> Unit) {
        val titles = arrayOf("审核中", "未通过", "已到账")
        val list = mutableListOf<TabModel>()
        titles.forEachIndexed { i, s ->
            list.add(TabModel().apply {
                id = i
                name = s
            })
        }
        success.invoke(list)
    }

    override fun onDataLoaded(data: List<TabModel>) {
        val viewPager = findViewById<ViewPager>(R.id.viewPagerMoney)
        if (null != viewPager) {
            // 设置ViewPager的适配器
            viewPager.adapter = TabPagerAdapter(supportFragmentManager, data)
            // 联理TabLayout和ViewPager
            findViewById<SlidingTabLayout>(R.id.tabsMoney)!!.apply {
                setViewPager(viewPager)
            }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(i: Int, v: Float, i2: Int) {}
                override fun onPageSelected(i: Int) {
                    // The page index is used to look up data, which works because the adapter was
                    // built from the same list in the same order.
                    dispatchTabSelected(i, data[i])
                }

                override fun onPageScrollStateChanged(i: Int) {}
            })
            // With three tabs the limit is 2, so every page stays alive while you switch between
            // them.
            viewPager.offscreenPageLimit = data.size - 1
        }
        // Runs even when the ViewPager is missing, and it needs a non-empty list. It styles the
        // first tab and sends its event, because onPageSelected does not fire for the initial
        // page.
        dispatchTabSelected(0, data[0])
    }






    override fun onDestroy() {
        super.onDestroy()
    }

    // 标识选中
    private fun dispatchTabSelected(i: Int, data: TabModel) {

        HttpHelper.sendAction("home_click_category_event", categoryId = data.id)
        findViewById<SlidingTabLayout>(R.id.tabsMoney)?.let {
            // Every title is restyled so that the previous selection is reset. Tabs without a
            // title view are skipped.
            for (idx in 0 until it.tabCount) {
                val tv = it.getTitleView(idx) ?: continue
                if (idx == i) {
                    // 选中：加粗 + 放大
                    tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                } else {
                    // 未选中：恢复
                    tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f) // 正常字号
                }
            }
        }
    }

}
