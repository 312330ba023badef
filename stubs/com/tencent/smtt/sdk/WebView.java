// Stand-in for the X5 SDK's WebView: an android.webkit.WebView that takes an X5 WebChromeClient.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebChromeClient(final WebChromeClient client) {
        super.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> callback,
                                             android.webkit.WebChromeClient.FileChooserParams params) {
                // Chooser parameters arrive as null here, unlike X5, which passes its
                // FileChooserParams.
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue, null);
            }
        });
    }
}
