/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.core.bean;

/** The price info of a loaded ad; as no ad loads, the eCPM stays empty. */
public class UMNAdInfo {
    private String ecpm = "";

    public String getEcpm() {
        return ecpm;
    }
}
