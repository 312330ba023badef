package app.base.common.util.red

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import app.external.RedPacketDialogs
import com.tools.qincome.R

/**
 * Shows one red packet at a time in a container; tapping it opens the packet's dialog, whose
 * button completes it.
 */
class RedPacketHelper(private val activity: Activity) {

    interface Callback {
        fun onComplete()

        fun onClose()

        fun onSkip()

        fun onOpen()
    }

    private var packet: View? = null

    fun show(container: ViewGroup, pos: Int, callback: Callback) {
        release()
        val view = TextView(activity)
        view.setBackgroundResource(R.drawable.ic_red_packet)
        view.gravity = Gravity.CENTER
        view.setText(R.string.red_packet_open)
        view.setTextColor(Color.WHITE)
        view.tag = pos
        view.setOnClickListener {
            release()
            callback.onOpen()
            RedPacketDialogs.showRedPacket(activity, activity.getString(R.string.red_packet_title)) {
                callback.onComplete()
            }
        }
        container.addView(view)
        packet = view
    }

    /** Takes the packet off its container. */
    fun release() {
        packet?.let { (it.parent as? ViewGroup)?.removeView(it) }
        packet = null
    }
}
