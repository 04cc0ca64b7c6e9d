/*
 * Serializable via-point record holding an id, an address, an area and coordinates kept as
 * strings. The two coordinate getters first ask PatchProxy whether a replacement is registered on
 * changeQuickRedirect and return that result if so. Otherwise they return a fixed fallback string
 * when the stored value is null or empty, so without a patch, callers never get an empty
 * coordinate from them.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 途经点实体
 */
public class ThroughPointEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field
     * layout stays compatible; changing it makes those instances fail to deserialize.
     */
    public static final long serialVersionUID = -3073803167509081891L;

    public int tpid; // 途经点id
    public String address; // 途经点地址
    public String businessarea; // 途经点商圈
    public String lon; // 经度
    public String lat; // 纬度
    public String timeconsume;

    public String getAddress() {
        return address;
    }

    public String getBusinessarea() {
        return businessarea;
    }

    public String getLat() {
        // Passes no arguments and declares String as the return type; when result.isSupported is
        // true, the proxied result replaces the rest of this getter's body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11378, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }else if (TextUtils.isEmpty(lat)){
            return "39.914821";
        }
        return lat;
    }

    /**
     * Mirrors getLat with its own patch id and falls back to a fixed longitude string when lon is
     * null or empty.
     */
    public String getLon() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11379, new Class[0], String.class);
        if(result.isSupported){
            return (String) result.result;
        }else if (TextUtils.isEmpty(lon)){
            return "116.40391";
        }
        return lon;
    }

    public String getTimeconsume() {
        return timeconsume;
    }

    public int getTpid() {
        return tpid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessarea(String businessarea) {
        this.businessarea = businessarea;
    }

    /**
     * Setters store values verbatim, so after setting an empty string the field stays empty while
     * the getter reports the fallback.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setTimeconsume(String timeconsume) {
        this.timeconsume = timeconsume;
    }

    public void setTpid(int tpid) {
        this.tpid = tpid;
    }

}
