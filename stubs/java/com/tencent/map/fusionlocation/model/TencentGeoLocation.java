package com.tencent.map.fusionlocation.model;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Stand-in for the Tencent fusion location (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 * A fused location fix: the location, and the status (0 = ok) and reason of the fix.
 */
public class TencentGeoLocation {

    public TencentLocation location;
    public int status;
    public String reason;

    public TencentGeoLocation() {
    }

    public TencentGeoLocation(TencentLocation location, int status, String reason) {
        this.location = location;
        this.status = status;
        this.reason = reason;
    }

    public TencentLocation getLocation() {
        return location;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
