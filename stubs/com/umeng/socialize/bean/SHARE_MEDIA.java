// Stand-in for the Umeng share SDK's platforms (com.umeng.socialize.bean.SHARE_MEDIA). The share
// SDK is a service, not rebuilt here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
