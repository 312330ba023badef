/*
 * Gathers device identifiers and picks one to serve as the app's unique id. getDeviceId reads the
 * IMEI or legacy device id of one SIM slot from TelephonyManager. It does so only below Android
 * 10, only for a non-null context and only with READ_PHONE_STATE granted. resolveUniqueId feeds
 * getDeviceId, getOaid and DeviceUtils into its fallback chain and returns whatever the caller's
 * block makes of the chosen value.
 */
package app.external

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import com.tools.qincome.App
import com.blankj.utilcode.util.DeviceUtils

object DeviceInfo {

    @SuppressLint("HardwareIds", "MissingPermission")
    fun getDeviceId(context: Context?, slotIndex: Int): String? {
        val apiVersion = Build.VERSION.SDK_INT
        // Starts as an empty string, so each path that skips the lookup returns "" rather than
        // null: Android 10 or later, a null context, a missing permission or a caught exception.
        // Only TelephonyManager itself can yield null.
        var imei: String? = ""
        if (apiVersion < Build.VERSION_CODES.Q) {
            try {
                if (null != context) {
                    if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        if (apiVersion >= Build.VERSION_CODES.O) {
                            imei = telephonyManager.getImei(slotIndex)
                        } else {
                            // Below Android M the slot index is ignored and the single default id
                            // is returned, so slot 0 and slot 1 give the same value there.
                            imei = if (apiVersion >= Build.VERSION_CODES.M) {
                                telephonyManager.getDeviceId(slotIndex)
                            } else {
                                telephonyManager.deviceId
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return imei
    }

    fun getChannelId():Int{
        return  ConfigStore.channelId
    }


    fun getOaid(): String {
        return  App.getOaid()
    }

    /**
     * A stored unique id is returned unchanged, without going through block. Otherwise, the first
     * non-empty source in the order IMEI slot 0, slot 1, OAID, Android ID, unique device id is passed to block.
     * A "PJ-" timestamp is used when none of them has a value.
     */
    fun resolveUniqueId(context: Context?,block:(String?)->String?):String?{
        // getDeviceId and the other sources are queried twice in each branch, once for the
        // emptiness check and once for block. On Android 10 and later both IMEI branches see ""
        // and are skipped. Nothing chosen here is written back to ConfigStore by this method.
        return if (!TextUtils.isEmpty(ConfigStore.getUniqueDeviceId())) {
            ConfigStore.getUniqueDeviceId()
        } else if (!TextUtils.isEmpty(getDeviceId(context, 0))) {
            block(getDeviceId(context, 0))
        } else if (!TextUtils.isEmpty(getDeviceId(context, 1))) {
            block(getDeviceId(context, 1))
        } else if (!TextUtils.isEmpty(getOaid())) {
            block(getOaid())
        } else if (!TextUtils.isEmpty(DeviceUtils.getAndroidID())) {
            block(DeviceUtils.getAndroidID())
        } else if (!TextUtils.isEmpty(DeviceUtils.getUniqueDeviceId())) {
            block(DeviceUtils.getUniqueDeviceId())
        } else {
            // The millisecond timestamp differs on every call, so this last fallback gives a new
            // value each time it is reached.
            block("PJ-" + System.currentTimeMillis())
        }
    }
}
