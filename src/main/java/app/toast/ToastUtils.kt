/*
 * Shows short text messages through one shared Toast; with no context it reuses the last toast,
 * and with none cached it only logs.
 */
package app.toast

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast

object ToastUtils {
    private var sToast: Toast? = null

    // Without a context the last created toast is reused
    @SuppressLint("ShowToast")
    private fun obtainToast(context: Context?): Toast? {
        if (context == null) {
            return sToast
        }
        // Built from the application context, so the cached toast never holds the caller's
        // context.
        sToast = Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
        return sToast
    }

    fun clearToast() {
        // After this, calls without a context only log.
        sToast = null
    }

    @JvmOverloads
    fun showToast(context: Context?, msg: String, duration: Int = Toast.LENGTH_SHORT) {
        val toast = obtainToast(context)
        if (toast != null) {
            toast.duration = duration
            toast.setText(msg)
            toast.show()
        } else {
            // Reached only when no context is given and nothing is cached.
            Log.i("TToast", "toast msg: $msg")
        }
    }
}
