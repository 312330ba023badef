/*
 * Tests MainActivity's bottom bar, the update dialog shown at start, and VersionChangeCheck's
 * clearing of task history. tab() clicks a bottom-bar child and idles the main looper so fragment
 * changes finish. shown() lists the indices of fragments that are not hidden, so a one-element
 * list names the visible tab.
 */
package com.tools.qincome

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import app.external.ConfigStore
import app.external.EventBusHelper
import app.external.LoginStore
import app.task.db.TaskRepository
import com.blankj.utilcode.util.AppUtils
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.model.TaskModel
import com.tools.qincome.ui.activity.LoginActivity
import com.tools.qincome.ui.activity.MainActivity
import com.tools.qincome.ui.activity.VersionChangeCheck
import com.tools.qincome.widget.BottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    @get:Rule
    val app = AppRule()

    private fun MainActivity.tab(index: Int) {
        findViewById<ViewGroup>(R.id.bottom_bar)!!.getChildAt(index).performClick()
        app.idle()
    }

    /**
     * Indices of all fragments not hidden; exactly one is expected after each switch.
     */
    private fun MainActivity.shown() = tabFragmentArr.indices.filter { !tabFragmentArr[it].isHidden }

    @Test
    fun tabsSwitchAndTheRedPacketTabSwitchesOnceLoggedIn() {
        val main = app.start(MainActivity::class.java)
        assertEquals(listOf(0), main.shown())
        main.tab(2)
        assertEquals(listOf(2), main.shown())

        // While logged out, tab 1 opens LoginActivity, and both the bar and the visible fragment
        // stay on tab 2.
        main.tab(1)
        assertEquals(LoginActivity::class.java.name, app.nextStarted()!!.component!!.className)
        assertEquals(2, main.findViewById<BottomBar>(R.id.bottom_bar)!!.currentItem)
        assertEquals(listOf(2), main.shown())
        app.waitUntil { app.events().contains("my_jump_login_event") }

        // A saved token plus a LOGIN message switch the screen to tab 1 without another tap.
        LoginStore.saveToken("token")
        EventBusHelper.postMessage(ObjMessage().apply { tag = EventBusHelper.LOGIN })
        app.idle()
        assertEquals(listOf(1), main.shown())
    }

    @Test
    fun onChannel3000TheRedPacketTabNeedsNoLogin() {
        // On channel 3000, tab 1 opens with no login check.
        ConfigStore.channelId = 3000
        val main = app.start(MainActivity::class.java)
        main.tab(1)
        assertEquals(listOf(1), main.shown())
    }

    @Test
    fun aNewerVersionOffersTheUpdateWhichDownloadsAndInstalls() {
        app.start(MainActivity::class.java)
        // The update dialog appears without any tap once the activity starts.
        val dialog = app.dialogWith(R.id.tv_update)
        val button = dialog.findViewById<TextView>(R.id.tv_update)!!
        button.performClick()
        // The button stays disabled during the download, then reads as install, holds the apk path
        // in its tag and starts an ACTION_VIEW intent.
        assertFalse(button.isEnabled)
        app.waitUntil { button.isEnabled }
        assertEquals("马上安装", button.text.toString())
        assertTrue((button.tag as String).endsWith("qincome-v1.4.0.apk"))
        assertEquals(Intent.ACTION_VIEW, app.nextStarted()!!.action)

        dialog.findViewById<TextView>(R.id.iv_close)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aChangedChannelClearsTheTaskHistoryOncePerVersion() {
        TaskRepository.saveTask(TaskModel().apply { id = 7; title = "t" })
        ConfigStore.channelId = 1
        // Channel 1 leaves the saved task in place.
        VersionChangeCheck()
        assertEquals(1, TaskRepository.loadTasks(1).size)

        ConfigStore.channelId = 3000
        // Channel 3000 clears the history.
        VersionChangeCheck()
        assertEquals(0, TaskRepository.loadTasks(1).size)
        assertFalse(ConfigStore.isTaskLogDeleted(AppUtils.getAppVersionName()))
        TaskRepository.saveTask(TaskModel().apply { id = 8; title = "t" })
        // A repeat check in the same version keeps the newly saved task, so clearing happens once
        // per version.
        VersionChangeCheck()
        assertEquals(1, TaskRepository.loadTasks(1).size)
    }
}
