package app.external

import android.os.SystemClock

object ClickThrottle {
    private const val MIN_INTERVAL = 500L
    private var lastClick = 0L

    /** False for a tap that comes within MIN_INTERVAL ms of the last accepted one. */
    fun isNotFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
