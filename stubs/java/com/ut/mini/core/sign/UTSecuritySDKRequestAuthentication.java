// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini.core.sign;

/** Signing through the security SDK, for the given app key. */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }
}
