package com.tencent.map.lssupport.bean;

import android.content.Context;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Settings of a same-screen session: the service key and secret, the account and device ids and
 * the switches; initGlobal keeps the application context for the SDK.
 */
public class TLSConfigPreference {

    private static Context appContext;

    private String key;
    private String secretKey;
    private String accountId;
    private String deviceId;
    private boolean allTimeLocation;
    private boolean debuggable;
    private boolean trafficLightCountDown;
    private int searchCarRouteCacheSize = 10;
    private String netConfigFileName;

    public static TLSConfigPreference create() {
        return new TLSConfigPreference();
    }

    public static void initGlobal(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getGlobalContext() {
        return appContext;
    }

    public String getKey() {
        return key;
    }

    public TLSConfigPreference setKey(String key) {
        this.key = key;
        return this;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TLSConfigPreference setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public TLSConfigPreference setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public TLSConfigPreference setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public boolean isAllTimeLocation() {
        return allTimeLocation;
    }

    public TLSConfigPreference setAllTimeLocation(boolean allTimeLocation) {
        this.allTimeLocation = allTimeLocation;
        return this;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public TLSConfigPreference setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
        return this;
    }

    public boolean trafficLightCountDownEnabled() {
        return trafficLightCountDown;
    }

    public TLSConfigPreference setTrafficLightCountDownEnabled(boolean enabled) {
        this.trafficLightCountDown = enabled;
        return this;
    }

    public int getSearchCarRouteCacheSize() {
        return searchCarRouteCacheSize;
    }

    public TLSConfigPreference setSearchCarRouteCacheSize(int size) {
        this.searchCarRouteCacheSize = size;
        return this;
    }

    public String getNetConfigFileName() {
        return netConfigFileName;
    }

    public TLSConfigPreference setNetConfigFileName(String netConfigFileName) {
        this.netConfigFileName = netConfigFileName;
        return this;
    }
}
