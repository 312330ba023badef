/*
 * Click handler for an update button that drives a download-then-install flow through
 * MainActivity.downloadApk. The TextView's tag is the only state it keeps, and the button's text
 * and enabled flag are updated from the callbacks passed to that call.
 */
package com.tools.qincome.ui.activity

import android.view.View
import android.widget.TextView

import com.tools.qincome.R
import com.tools.qincome.model.VersionModel

import com.blankj.utilcode.util.AppUtils

/**
 * Starts the download on the first click; once downloaded, the tag holds the apk path
 * and a click installs it.
 */
class DownloadClickListener(private val textView: TextView, private val activity: MainActivity, private val model: VersionModel, private val index: Int) : View.OnClickListener {


    override fun onClick(v: View) {
        // Only the success callback sets the tag, so after any other outcome a later click starts
        // a fresh download.
        if (textView.tag == null) {
            // The five lambdas are positional, so their order must match downloadApk's parameter
            // order.
            activity.downloadApk(model, { textView.isEnabled = false },
                { progress -> textView.text = "下载中$progress%" },
                { apkPath ->
                    textView.tag = apkPath
                    textView.text = "马上安装"
                    AppUtils.installApp(apkPath)
                },
                { textView.text = activity.getString(R.string.new_version) },
                {
                    textView.isEnabled = true
                })
        } else {
            // The cast holds because the only value ever stored in the tag is the String apk path.
            AppUtils.installApp(textView.tag as String)
        }
    }

}
