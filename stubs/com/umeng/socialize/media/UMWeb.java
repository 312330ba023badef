// Stand-in for the Umeng share SDK's web page content; no platform app can be reached, so nothing
// reads what it is given.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
