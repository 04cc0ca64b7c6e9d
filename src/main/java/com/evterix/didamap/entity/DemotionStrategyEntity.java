package com.evterix.didamap.entity;

/**
 * A service demoted after an error: the service key, the error code, when it happened and for
 * how many milliseconds the demotion holds.
 */
public class DemotionStrategyEntity {

    private String key;
    private int netCode;
    private long timeStamp = System.currentTimeMillis();
    private long interval = 60 * 1000L;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getInterval() {
        return interval;
    }
}
