package com.tools.qincome.ui.activity

import com.tools.qincome.App
import com.tools.qincome.db.model.CutTask

import com.blankj.utilcode.util.AppUtils
import app.task.db.TaskRepository
import app.external.ConfigStore
import app.external.DeviceInfo
import com.app.tools.ChannelUtils

/**
 * When the two values differ and the flag for the current app version is set,
 * deletes all cut tasks and clears the flag for this version.
 */
object VersionChangeCheck : () -> Unit {

    override fun invoke() {
        val storedChannelId = DeviceInfo.getChannelId()
        val channelId = ChannelUtils.getChannel(App.getContext())
        if (storedChannelId != channelId) {
            // The flag is keyed by the app version name, so it is read and cleared only for the
            // running version.
            if (ConfigStore.isTaskLogDeleted(AppUtils.getAppVersionName())) {
                TaskRepository.deleteAll(CutTask::class.java)
                // Clearing the flag after deleting means later runs of this version skip the
                // delete.
                ConfigStore.setTaskLogDeleted(AppUtils.getAppVersionName(), false)
            }
        }
    }

}
