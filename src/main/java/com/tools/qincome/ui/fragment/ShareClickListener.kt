/*
 * Handles a click by sharing the given task to WEIXIN through the listener's fragment, passing its
 * list position. It then dismisses the bottom sheet dialog.
 */
package com.tools.qincome.ui.fragment

import android.view.View
import com.tools.qincome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class ShareClickListener(private val dialog: BottomSheetDialog, private val listener: InitDataListener, private val model: TaskModel, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.fragment.share(SHARE_MEDIA.WEIXIN, model, position)
        dialog.dismiss()
    }
}
