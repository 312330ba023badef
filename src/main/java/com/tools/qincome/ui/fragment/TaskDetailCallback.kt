/*
 * Handles the answer to a task-detail request for a task or media item. When the body has data, it
 * opens the follow-account dialog with the detail's title, contact text and number. The dialog's
 * action then reports a copy for the same task id. A missing response or missing data shows
 * nothing.
 */
package com.tools.qincome.ui.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import app.external.RedPacketDialogs
import app.http.ApiRequestCallback
import com.lzy.okgo.model.Response
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.MediaModel
import com.tools.qincome.model.TaskModel
import com.tools.qincome.model.TaskModelH

/**
 * Shows a contact task's account from its details ("tasks/{id}"); the dialog's button copies
 * the number and reports the copy.
 */
class TaskDetailCallback(private val taskId: Int, private val activity: Activity) :
    ApiRequestCallback<LzyResponse<TaskModelH>>() {

    /**
     * Both secondary constructors use the item's id and the fragment's activity. requireActivity
     * throws unless the fragment is attached.
     */
    constructor(item: TaskModel, fragment: Fragment) : this(item.id, fragment.requireActivity())

    constructor(item: MediaModel, fragment: Fragment) : this(item.id, fragment.requireActivity())

    override fun onSuccess(response: Response<LzyResponse<TaskModelH>>?) {
        val detail = response?.body()?.data ?: return
        RedPacketDialogs.showFollowAccount(activity, detail.title, detail.contact_text, detail.contact_number) {
            RedPacketDialogs.activateCopy(taskId)
        }
    }
}
