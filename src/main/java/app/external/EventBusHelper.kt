package app.external

import com.tools.qincome.model.ObjMessage
import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    /**
     * Resolved through EventBus.getDefault() on every access, so this object holds no instance itself.
     */
    private val bus: EventBus
        get() = EventBus.getDefault()

    fun register(subscriber: Any) {
        bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    @JvmStatic
    fun postMessage(obj: ObjMessage) {
        bus.post(obj)
    }

    const val CITY_CHANGE = 4
    const val LOGOUT = 2
    const val LOGIN = 1

    const val FINISH_VIDEO = 999
}
