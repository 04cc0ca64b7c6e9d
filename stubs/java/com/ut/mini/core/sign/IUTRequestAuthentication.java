// Stand-in for Alibaba's UT analytics SDK (utdid/UT, not served by Maven Central), which Umeng's push (agoo)
// reports its events to: an analytics service, so a hit is built and then dropped, as with no network.
package com.ut.mini.core.sign;

/** Signs the analytics SDK's uploads. */
public interface IUTRequestAuthentication {
}
