package app.external

import com.tools.qincome.model.ObjMessage
import m.a.a.c_2

object EventBusHelper {
    /**
     * Resolved through c_2.f() on every access, so this object holds no instance itself.
     */
    private val bus: c_2
        get() = c_2.f()

    fun register(subscriber: Any) {
        bus.v(subscriber)
    }

    fun unregister(subscriber: Any) {
        bus.A(subscriber)
    }

    @JvmStatic
    fun postMessage(obj: ObjMessage) {
        bus.q(obj)
    }

    const val CITY_CHANGE = 4
    const val LOGOUT = 2
    const val LOGIN = 1

    const val FINISHVIDE = 999
}
