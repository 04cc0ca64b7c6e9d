package com.tencent.gaya.foundation.api.comps.tools;

/**
 * Stand-in for the Tencent gaya foundation SDK logger (not served by Maven Central).
 */
public interface SDKLog {
    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);
}
