/*
 * Persists app settings and a recent-search history in one SPUtils preference file. Each accessor
 * reads or writes a single key. The search history is stored as one comma-joined string.
 * addSearchLog reads it through getSearchLogs, moves the new entry to the front and writes back at
 * most SEARCH_LOG_LENGTH entries, and clearSearchLog empties it.
 */
package app.external

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils

object ConfigStore {
    private const val CONFIG_XML = "config_xml"

    private const val UNIQUE_DEVICE_ID = "unique_device_id"
    private const val CHANNEL_ID = "channel_id"
    private const val AUTHORIZE_PRIVACY = "authorize_privacy"
    private const val SEARCH_LOG_TASK = "search_log_task"
    private const val SEARCH_LOG_LENGTH = 10
    private const val LOCATION_CITY = "location_city"
    private const val PHONE_NUMBER = "phone_number"
    private const val SEPARATOR = ","

    /**
     * Looked up through SPUtils.getInstance on every access rather than held in a field, always
     * for the same file name.
     */
    private val prefs
        get() = SPUtils.getInstance(CONFIG_XML)

    fun getUniqueDeviceId(): String = prefs.getString(UNIQUE_DEVICE_ID)

    fun setUniqueDeviceId(value: String?) {
        prefs.put(UNIQUE_DEVICE_ID, value)
    }

    fun clearSearchLog() {
        prefs.put(SEARCH_LOG_TASK, "")
    }

    var isPrivacyAuthorized: Boolean
        get() = prefs.getBoolean(AUTHORIZE_PRIVACY, false)
        set(value) {
            prefs.put(AUTHORIZE_PRIVACY, value)
        }

    var channelId: Int
        get() = prefs.getInt(CHANNEL_ID)
        set(value) {
            prefs.put(CHANNEL_ID, value)
        }

    /**
     * The key is built from the version, so each version has its own flag, and a version never set
     * reads as true.
     */
    fun isTaskLogDeleted(version: String): Boolean = prefs.getBoolean("is_delete_task_log_$version", true)

    fun setTaskLogDeleted(version: String, deleted: Boolean) {
        prefs.put("is_delete_task_log_$version", deleted)
    }

    fun getLocationCity(): String = prefs.getString(LOCATION_CITY)

    fun setLocationCity(value: String?) {
        prefs.put(LOCATION_CITY, value)
    }

    fun getPhoneNumber(): String = prefs.getString(PHONE_NUMBER)

    fun setPhoneNumber(value: String?) {
        prefs.put(PHONE_NUMBER, value)
    }

    /**
     * A stored string with a comma is split into entries, an empty one gives an empty list, and
     * anything else becomes a single entry.
     */
    fun getSearchLogs(): List<String> {
        val str = prefs.getString(SEARCH_LOG_TASK)
        return when {
            str.contains(SEPARATOR) -> str.split(SEPARATOR)
            TextUtils.isEmpty(str) -> emptyList()
            else -> listOf(str)
        }
    }

    /**
     * If "a,b" is stored and "b" is added, "b" is removed and then reinserted at the front, so
     * "b,a" is written back.
     */
    fun addSearchLog(value: String) {
        if (TextUtils.isEmpty(value)) return
        val sb = StringBuilder()
        val largest = getSearchLogs().toMutableList()

        if (largest.contains(value)) {
            largest.remove(value)
        }
        largest.add(0, value)

        // Only indices below SEARCH_LOG_LENGTH are written, so with ten entries stored, adding an
        // eleventh drops the last one. The separator goes before every entry except the first.
        largest.forEachIndexed { index, s ->
            if (index < SEARCH_LOG_LENGTH) {
                if (index == 0) {
                    sb.append(s)
                } else {
                    sb.append(SEPARATOR).append(s)
                }
            }
        }
        prefs.put(SEARCH_LOG_TASK, sb.toString())
    }
}
