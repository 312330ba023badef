/*
 * Click handler that only dismisses its dialog; no download or version action runs from it.
 */
package com.tools.qincome.ui.activity

import android.app.Dialog
import android.view.View

import com.tools.qincome.model.VersionModel

class UpdateDialogDismissListener(private val dialog: Dialog, private val activity: MainActivity, private val model: VersionModel, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
