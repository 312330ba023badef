/*
 * Handles file-input requests from web pages by storing the page's callback on the activity, then
 * requesting storage and camera permissions with explanatory text. A grant opens the activity's
 * chooser, and a denial cancels it.
 */
package com.tools.qincome.ui.activity

import android.Manifest
import android.net.Uri
import app.external.PermissionHelper
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tools.qincome.R

internal class WebViewFileChooser(private val activity: WebViewActivity) : WebChromeClient() {

    override fun onShowFileChooser(webView: WebView?, valueCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // Stored before the permission prompt so the later open or cancel can answer it.
        activity.setFilePathCallback(valueCallback)
        PermissionHelper.requestPermissions(activity, activity.getString(R.string.storage_permissions_text).plus("\n").plus(activity.getString(R.string.camera_permissions_text)), activity.getString(R.string.ban_Permissions_text),
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), {}, { activity.openFileChooser() }, { activity.cancelFileChooser() }
        )
        // True tells the WebView the request is handled here.
        return true
    }

}
