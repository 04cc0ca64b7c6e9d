// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini;

/** What the app tells the analytics SDK about itself (version, channel, signing). */
public interface IUTApplication {
}
