/*
 * Gates the bottom bar's tab switches: tab 1 needs a logged-in user unless ConfigStore.channelId
 * is 3000. Every allowed switch indexes activity.tabFragmentArr with the new and previous
 * positions.
 */
package com.tools.qincome.ui.activity

import com.tools.qincome.utils.LoginHelper
import com.tools.qincome.widget.BottomBar

import app.external.ConfigStore
import app.external.LoginStore

class TabSelectListener(private val bar: BottomBar, private val activity: MainActivity) : BottomBar.OnTabSelectedListener {

    override fun onTabSelected(position: Int, prePosition: Int) {
        // Tab 1 needs a logged-in user unless the channel is 3000
        if (position == 1 && ConfigStore.channelId != 3000) {
            if (LoginStore.isLoggedIn()) {
                activity.switchFragment(activity.tabFragmentArr[position], activity.tabFragmentArr[prePosition])
            } else {
                // Moves the bar back to the previous tab so the highlighted tab matches the
                // fragment still shown while login runs.
                bar.currentItem = prePosition
                activity.setStatusBarColor(android.R.color.transparent)
                // After login the callback hands control to onLoginCompleted; this listener does
                // not switch the fragment itself.
                LoginHelper.startLogin(activity, "my_jump_login_event", "my_jump_complete_login_event") {
                    activity.onLoginCompleted()
                }
            }
        } else {
            // Both positions must be valid indexes into tabFragmentArr.
            activity.switchFragment(activity.tabFragmentArr[position], activity.tabFragmentArr[prePosition])
        }
    }

    override fun onTabReselected(position: Int) {
    }

    override fun onTabUnselected(position: Int) {
    }

}
