/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.core.api;

import android.location.Location;

import java.util.List;

/** What the app lets the SDK read; the defaults allow nothing and supply nothing. */
public abstract class UMNPrivacyConfig {

    public boolean isCanUseLocation() {
        return false;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public String getO() {
        return null;
    }

    public boolean isCanUseMacAddress() {
        return false;
    }

    public String getA() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }

    public boolean isA() {
        return false;
    }

    public boolean isW() {
        return false;
    }

    public boolean isO() {
        return false;
    }

    public boolean appList() {
        return false;
    }

    public List<String> getAppList() {
        return null;
    }
}
