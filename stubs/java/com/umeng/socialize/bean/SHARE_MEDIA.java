// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-*), which Maven Central does not serve.
package com.umeng.socialize.bean;

/** Share targets. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    DINGTALK,
    SMS,
    SINA;

    /** Lower-case platform name, as the share callbacks report it. */
    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
