package app.external

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.toast.ToastUtils
import com.blankj.utilcode.util.PermissionUtils

object PermissionHelper {
    /**
     * Granted already: onGranted at once. Otherwise a dialog gives the reason; OK runs onRequest
     * and asks for the permissions (a refusal shows deniedText), cancel runs onDenied.
     */
    fun requestPermissions(
        activity: Activity,
        reason: String,
        deniedText: String,
        permissions: Array<String>,
        onRequest: () -> Unit,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        if (PermissionUtils.isGranted(*permissions)) {
            onGranted()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(reason)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onRequest()
                PermissionUtils.permission(*permissions).callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() = onGranted()

                    override fun onDenied() {
                        ToastUtils.showToast(activity, deniedText)
                        onDenied()
                    }
                }).request()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDenied() }
            .show()
    }
}
