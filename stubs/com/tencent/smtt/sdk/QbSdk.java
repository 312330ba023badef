// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), a browser engine that is not
// rebuilt here: no X5 core is ever loaded, so pages run in android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core is false: the system WebView serves the pages. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
