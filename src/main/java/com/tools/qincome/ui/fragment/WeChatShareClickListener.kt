/*
 * Handles the WeChat button in the share sheet: it shares the task to WeChat friends through the
 * owner's fragment and then closes the sheet.
 */
package com.tools.qincome.ui.fragment

import android.view.View
import com.tools.qincome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class WeChatShareClickListener(private val dialog: BottomSheetDialog
,private val owner: InitDataListener, private val task: TaskModel, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.fragment.share(SHARE_MEDIA.WEIXIN, task, position)
        dialog.dismiss()
    }

}
