// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini;

import java.util.Map;

/** Sends built hits; the upload has no server here, so a hit is dropped. */
public class UTTracker {

    public void send(Map<String, String> hit) {
    }
}
