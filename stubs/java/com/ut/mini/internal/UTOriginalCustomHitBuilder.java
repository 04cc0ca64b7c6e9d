// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

/** A custom event hit: page, event id, three arguments and more properties. */
public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        setProperty("page", page);
        setProperty("eventId", String.valueOf(eventId));
        setProperty("arg1", arg1);
        setProperty("arg2", arg2);
        setProperty("arg3", arg3);
        if (args != null) {
            for (Map.Entry<String, String> e : args.entrySet()) {
                setProperty(e.getKey(), e.getValue());
            }
        }
    }
}
