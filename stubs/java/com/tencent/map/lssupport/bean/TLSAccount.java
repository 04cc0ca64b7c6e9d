package com.tencent.map.lssupport.bean;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * The side of the trip a same-screen session belongs to; getType is the number the service uses
 * and getTag the name written in logs.
 */
public enum TLSAccount {
    DRIVER(1, "driver"),
    PASSENGER(2, "passenger");

    private final int type;
    private final String tag;

    TLSAccount(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
