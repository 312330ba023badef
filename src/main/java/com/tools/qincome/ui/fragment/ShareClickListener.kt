package com.tools.qincome.ui.fragment

import android.view.View
import com.tools.qincome.model.TaskModel
import com.umeng.socialize.bean.SHARE_MEDIA
import e.i.a.a.f.a_2

/**
 * Always shares to WEIXIN, then closes the dialog.
 */
internal class ShareClickListener(private val dialog: a_2, private val listener: InitDataListener, private val model: TaskModel, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        listener.fragment.share(SHARE_MEDIA.WEIXIN, model, position)
        dialog.dismiss()
    }
}
