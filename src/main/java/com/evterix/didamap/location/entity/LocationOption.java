package com.evterix.didamap.location.entity;

import com.evterix.didamap.map.model.TYPE;

/**
 * Settings of the location service. locationFreq is the request interval in milliseconds and
 * collectFreq the report interval in seconds (0: use locationFreq). Build one with
 * getDefaultCarPoolOption().
 */
public class LocationOption {

    private TYPE locationServiceType = TYPE.TENCENT;
    private int locationFreq = 2000;
    private int collectFreq;
    /**
     * How long a cached fix stays usable, in milliseconds.
     */
    private long cacheAliveTime = 10 * 60 * 1000L;
    /**
     * 0 none, 1 Kalman filter, 2 smoothing.
     */
    private int filterMode;
    private boolean startLocationMonitor;
    private boolean stopLocationInNoMapPage;
    private boolean enableAntiMock;
    private boolean useMockLocation;

    public static Builder getDefaultCarPoolOption() {
        return new Builder();
    }

    public TYPE getLocationServiceType() {
        return locationServiceType;
    }

    public int getLocationFreq() {
        return locationFreq;
    }

    public int getCollectFreq() {
        return collectFreq;
    }

    /**
     * Sets the report interval from milliseconds, kept in whole seconds.
     */
    public void updateCollectInterval(int intervalMillis) {
        collectFreq = intervalMillis / 1000;
    }

    public long getCacheValidTime() {
        return cacheAliveTime;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public boolean isStartLocationMonitor() {
        return startLocationMonitor;
    }

    public boolean isStopLocationInNoMapPage() {
        return stopLocationInNoMapPage;
    }

    public boolean isEnableAntiMock() {
        return enableAntiMock;
    }

    public boolean isUseMockLocation() {
        return useMockLocation;
    }

    public void setUseMockLocation(boolean useMockLocation) {
        this.useMockLocation = useMockLocation;
    }

    public static class Builder {

        private final LocationOption option = new LocationOption();

        public Builder setLocationServiceType(TYPE type) {
            option.locationServiceType = type;
            return this;
        }

        public Builder setCollectFreq(int collectFreq) {
            option.collectFreq = collectFreq;
            return this;
        }

        public Builder setCacheAliveTime(long cacheAliveTime) {
            option.cacheAliveTime = cacheAliveTime;
            return this;
        }

        public Builder setStartLocationMonitor(boolean start) {
            option.startLocationMonitor = start;
            return this;
        }

        public Builder setStopLocationInNoMapPage(boolean stop) {
            option.stopLocationInNoMapPage = stop;
            return this;
        }

        public Builder setEnableAntiMock(boolean enable) {
            option.enableAntiMock = enable;
            return this;
        }

        public LocationOption build() {
            return option;
        }
    }
}
