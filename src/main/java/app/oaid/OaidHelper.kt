/*
 * Gets an OAID string by initializing JLibrary and then starting an OaidListener whose callback
 * forwards the value to the caller's block.
 */
package app.oaid

import android.content.Context
import com.bun.miitmdid.core.JLibrary

object OaidHelper {

    fun fetchOaid(context: Context, block: (String) -> Unit) {
        // Any exception from either step is caught and ignored, so a failure gives the caller no
        // error.
        try {
            JLibrary.InitEntry(context)
            OaidListener(OaidCallback(block)).init(context)
        } catch (e: Exception) {
        }
    }

    private class OaidCallback(val block: (String) -> Unit) : OaidListener.OaidCallback {
        override fun onOaidGot(it: String) {
            block(it)
        }
    }

}
