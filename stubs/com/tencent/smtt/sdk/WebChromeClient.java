// Stand-in for the X5 SDK's WebChromeClient: the file chooser hook, handed on from android.webkit.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    /** X5's chooser parameters; the stand-in hands on none (null). */
    public abstract static class FileChooserParams {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
