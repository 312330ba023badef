/*
 * Walks the app's main path in one Robolectric test against the local ApiServer that AppRule runs.
 * The path covers splash and its privacy dialog, the main screen and its update dialog, SMS login
 * from the second tab, the award dialog, withdrawal and its records, the square tab and a banner,
 * and a home list item. Each step waits on the looper until the screen shows what it needs.
 * Robolectric only records start requests, so each activity the app asks for is started by hand
 * through startNext.
 */
package com.tools.qincome

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.tools.qincome.ui.activity.LoginActivity
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: the app from its launcher activity against the API stand-in,
 * printing each screen it reaches (activity and visible texts).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val app = AppRule()

    private fun show(screen: String, view: View) {
        println("== $screen\n   " + view.texts().joinToString(" | "))
    }

    private fun showDialog(screen: String) = show(screen, app.latestDialog()!!.window!!.decorView)

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    @Test
    fun startApp() {
        val splash = app.start(SplashActivity::class.java)
        show(splash)
        showDialog("SplashActivity: privacy dialog")
        // Accepting the privacy dialog lets the splash finish and ask for MainActivity.
        app.latestDialog()!!.findViewById<View>(R.id.tv_ok)!!.performClick()
        app.waitUntil { splash.isFinishing }

        val main = app.startNext() as MainActivity
        // The update dialog must be showing before the list content is awaited and printed.
        app.dialogWith(R.id.tv_update)
        app.waitUntil { main.findViewById<View>(R.id.rv)!!.texts().isNotEmpty() }
        show(main)
        showDialog("MainActivity: update dialog")
        app.latestDialog()!!.findViewById<View>(R.id.iv_close)!!.performClick()

        // While logged out, the second tab leads to LoginActivity.
        main.findViewById<android.view.ViewGroup>(R.id.bottom_bar)!!.getChildAt(1).performClick()
        val login = app.startNext() as LoginActivity
        show(login)
        login.findViewById<EditText>(R.id.et_phone)!!.setText("13800138000")
        login.findViewById<View>(R.id.tv_code)!!.performClick()
        // The code exists only once the server has handled the SMS request, so the test polls for
        // it.
        app.waitUntil { app.api.smsCode("13800138000") != null }
        login.findViewById<EditText>(R.id.et_code)!!.setText(app.api.smsCode("13800138000"))
        login.findViewById<View>(R.id.tv_login)!!.performClick()
        // After login, the main screen shows the first award dialog, identified by its iv_jx view.
        app.dialogWith(R.id.iv_jx)
        show("MainActivity: red-packet tab", main.window.decorView)
        showDialog("MainActivity: first award dialog")
        app.latestDialog()!!.findViewById<View>(R.id.iv_jx)!!.performClick()
        // tabFragmentArr[1] is the red-packet tab, and its iv_lltx view opens the withdrawal
        // screen.
        main.tabFragmentArr[1].requireView().findViewById<View>(R.id.iv_lltx)!!.performClick()
        val withdrawal = app.startNext()
        show(withdrawal)
        withdrawal.findViewById<View>(R.id.tv_jl)!!.performClick()
        val records = app.startNext()
        // More than four visible texts shows that the records list has been filled from the
        // server.
        app.waitUntil { records.window.decorView.texts().size > 4 }
        show(records)

        main.findViewById<android.view.ViewGroup>(R.id.bottom_bar)!!.getChildAt(2).performClick()
        app.waitUntil { main.findViewById<View>(R.id.banners_layout) != null }
        show("MainActivity: square tab", main.window.decorView)
        // This banner text comes from the server's data, so the check proves the square tab loaded
        // it.
        assertTrue(main.window.decorView.texts().contains("广场推荐1"))
        main.findViewById<android.view.ViewGroup>(R.id.banners_layout)!!.getChildAt(1).performClick()
        val search = app.startNext()
        app.waitUntil { search.window.decorView.texts().contains("填写问卷调查") }
        show(search)
        main.findViewById<android.view.ViewGroup>(R.id.bottom_bar)!!.getChildAt(0).performClick()
        @Suppress("UNCHECKED_CAST")
        val home = main.tabFragmentArr[0].requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)!!
            .adapter as com.chad.library.adapter.base.BaseQuickAdapter<Any, *>
        // Calls the item listener directly for position 5, with the decor view standing in for the
        // clicked view.
        home.getOnItemClickListener()!!.onItemClick(home, main.window.decorView, 5)
        show(app.startNext())
    }
}
