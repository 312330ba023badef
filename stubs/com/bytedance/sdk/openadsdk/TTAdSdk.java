// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad service, not rebuilt here.
// Every ad request answers that no ad is available.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
