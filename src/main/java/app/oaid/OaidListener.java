/*
 * Obtains the device's OAID through MdidSdkHelper. init starts the SDK with this object as its
 * listener, and OnSupport later hands a non-empty OAID to the OaidCallback. Nothing is delivered
 * when the supplier is null, the device is unsupported, the OAID is empty or no callback was
 * given.
 */
package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidListener implements IIdentifierListener {
    private OaidCallback callback;

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化厂商 sdk，结果通过 OnSupport 回调
     *
     * @return errorCode 处理结果
     */
    private int initOaidSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void init(Context context) {
        // The SDK's returned error code is discarded here.
        initOaidSdk(context);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends handling before the support flag is checked.
        if (_supplier == null) {
            return;
        }

        if (isSupport) {
            // 开放 匿名
            String oaid = _supplier.getOAID();
            if (callback != null && !TextUtils.isEmpty(oaid)) {
                callback.onOaidGot(oaid);
            }
        }
    }

    public interface OaidCallback {
        void onOaidGot(@NonNull String oaid);
    }
}
