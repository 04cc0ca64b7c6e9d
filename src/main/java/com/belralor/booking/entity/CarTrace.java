/*
 * Nearby-driver entry keyed by a car number, holding raw trace points that it turns into a
 * time-stamped location list on first request. getRealtimeLoc builds that list once from points
 * and the configured refresh interval and caches it, while getID, hashCode and equals all rest on
 * carNo.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class CarTrace implements INearbyDriverInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String carNo;
    public List<Point> points;
    /**
     * Stays null until getRealtimeLoc first runs; after that the cached list is returned even if
     * setPoints is called later, and an empty list is cached when points was null or empty.
     */
    public List<IRealtimeLoc> realtimeLoc = null;

    public String getCarNo() {
        return carNo;
    }

    @Override
    public String getID() {
        return getCarNo();
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<Point> getPoints() {
        return points;
    }

    @Override
    public List<IRealtimeLoc> getRealtimeLoc() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11224, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        } else {
            if (realtimeLoc == null) {
                realtimeLoc = new ArrayList<>();
                if(points!=null&&points.size() > 0) {
                    // The configured value is multiplied by 1000, so it is treated as seconds and
                    // turned into milliseconds.
                    int interval = ConfigDynamic.getInstance().getConfigm().getPassengerHome_BeckonCarsRefreshInterval() * 1000;

                    // spread the points backwards in time across one refresh interval
                    long timestamp = System.currentTimeMillis();
                    // Integer division: for a 10-second interval and 4 points each step is 2500
                    // ms, giving timestamps now, now-2500, now-5000 and now-7500, so the first
                    // point is the newest.
                    int pointInterval = interval / points.size();
                    for (int i = 0; i < points.size(); i++) {
                        // This writes into the Point objects themselves, so anyone else holding
                        // the points list sees the new timestamps.
                        points.get(i).setTimestamp(timestamp - i * pointInterval);
                    }
                    realtimeLoc.addAll(points);
                }
            }
            return realtimeLoc;
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11226,
                new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            // A null carNo hashes to 0.
            return carNo == null ? 0 : carNo.hashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj}, this,
                changeQuickRedirect, false, 11225, new Class[]{Object.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(CarTrace.class != obj.getClass()) {
            return false;
        } else {
            CarTrace other = (CarTrace)obj;
            // TextUtils.equals treats two null carNo values as equal, keeping equals consistent
            // with hashCode.
            return !TextUtils.equals(other.carNo, this.carNo)?false:true;
        }
    }

}
