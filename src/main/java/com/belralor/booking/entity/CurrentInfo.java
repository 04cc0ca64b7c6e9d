/*
 * Collects a snapshot of the current user, location and device. saveCurrentInfo fills nearly every
 * field in one pass from UserManager, LocationManager, DeviceUtils and NetUtil, and the getters
 * then hand those values back. Most fields are public as well as having accessors, so they can
 * also be read or written directly. curImei and trigger_source are not touched by saveCurrentInfo
 * and keep whatever their setters last stored.
 */
package com.belralor.booking.entity;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DeviceUtils;

import java.io.Serializable;

/**
 * 当前一些信息
 */
public class CurrentInfo implements Serializable {
    private static final long serialVersionUID = 4328305103338949944L;

    private String curImei;
    /**
     * 当前的身份
     */
    public int role;
    /**
     * 当前user的cid
     */
    public String user_cid;
    /**
     * 当前位置的经纬度
     */
    public String longitude;
    public String latitude;
    // 定位时间
    private String location_time;
    /**
     * 设备id
     */
    public String androidId;
    public String imei;
    public String imsi;
    public String model;
    public String os_info;
    public String screen;
    public String net;
    public String trigger_source;

    public String getAndroidId() {
        return androidId;
    }

    public String getCurImei() {
        return curImei;
    }

    public int getCurrentRole() {
        return role;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation_time() {
        // Null becomes an empty string, for example before the first saveCurrentInfo call; the
        // other getters return null in that state.
        if (location_time == null) {
            return "";
        }
        return location_time;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getModel() {
        return model;

    }

    public String getNet() {
        return net;
    }

    public String getOsInfo() {
        return os_info;
    }

    public String getScreen() {
        return screen;
    }

    /**
     * 触发来源
     */
    public String getTriggerSource() {
        return trigger_source;
    }

    public String getUserCid() {
        return user_cid;
    }

    public void saveCurrentInfo() {
        // With no current user, the cid becomes an empty string instead of keeping its old value.
        V3UserInfoEntity currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            setUserCid(currentUser.getCid());
        } else {
            setUserCid("");
        }
        setCurrentRole(UserManager.getUserRole());
        // Both coordinates default to the text "0" when LocationManager has no location, and both
        // are set together, so neither is null after this call.
        String geoLat = "0";
        String geoLng = "0";
        DDLocation currLocation = LocationManager.getInstance().getLocation();
        if(currLocation != null){
            // String.valueOf turns each double into decimal text, and latitude and longitude
            // always come from the same location object.
            geoLat = String.valueOf(currLocation.getLatitude());
            geoLng = String.valueOf(currLocation.getLongitude());
        }
        setLongitude(geoLng);
        setLatitude(geoLat);
        setImei(DeviceUtils.getDeviceImei());
        setImsi(DeviceUtils.getImsi());
        setModel(DeviceUtils.getDeviceModelName());
        setOsInfo(DeviceUtils.getAndroidVersion());
        setScreen(DeviceUtils.getScreenInfo());
        setNet(NetUtil.getNetworkType());
        setAndroidId(DeviceUtils.getCustomId());
        // Assigned to the field directly instead of through setLocation_time, with the same
        // result.
        location_time = LocationManager.getInstance().getLocationTimeString();
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCurImei(String curImei) {
        this.curImei = curImei;
    }

    /**
     * getCurrentRole and setCurrentRole read and write the public role field, so the accessor
     * names differ from the field name.
     */
    public void setCurrentRole(int role) {
        this.role = role;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation_time(String location_time) {
        this.location_time = location_time;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNet(String net) {
        this.net = net;
    }

    /**
     * Stores into os_info, so the setter name and the field name differ.
     */
    public void setOsInfo(String osInfo) {
        this.os_info = osInfo;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setTriggerSource(String trigger_source) {
        this.trigger_source = trigger_source;
    }

    /**
     * Writes user_cid; saveCurrentInfo calls it with either the user's cid or "".
     */
    public void setUserCid(String cid) {
        this.user_cid = cid;
    }
}
