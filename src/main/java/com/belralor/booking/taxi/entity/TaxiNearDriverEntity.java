/*
 * Carries the nearby-driver response: the driver POI list, 0/1 capability flags for ride, taxi,
 * booking, nearby and intercity service, banner and reminder entities, and ETA and prompt text.
 * Most members are plain field accessors. getNearbyDriverInfo is the exception: it first lets a
 * PatchProxy patch answer, and otherwise builds an interface-typed copy of driver_poi_list once
 * and caches it in nearbyDriverInfo. Callers that replace driver_poi_list after that first call
 * keep seeing the cached copy.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.home.entity.BannerEntity;
import com.belralor.booking.home.entity.RemindEntity;
import com.belralor.booking.home.entity.TaxiDriverPoiEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaxiNearDriverEntity extends BaseEntity implements Serializable {

    /**
     * Patch redirect shared by all instances; getNearbyDriverInfo hands it to PatchProxy.proxy so
     * an installed patch can take over that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that serialized instances stay readable for as long as the class's fields stay
     * compatible.
     */
    public static final long serialVersionUID = -5976556358279959754L;

    public List<TaxiDriverPoiEntity> driver_poi_list;

    /**
     * Lazily filled by getNearbyDriverInfo from driver_poi_list; null until that first call, then
     * reused on every later call.
     */
    public List<INearbyDriverInfo> nearbyDriverInfo;

    public int is_ride_enable;//是否拼车可约，0: 否，1:是
    public int is_taxi_enable;//是否出租车可约
    public int is_booking_enable;//是否预约可约
    public int is_nearby_enable;//是否有附近司机

    public int is_city_enable;//是否城际可用，0: 否，1:是
    public int innercity_booking_enable;//城际市内预约服务能力,0: 否，1:是
    public int intercity_booking_enable;//城际跨城预约服务能力,0: 否，1:是

    public BannerEntity banner_entity;

    public RemindEntity remind_entity;

    public String driver_eta;//司机预计到达时间
    public String display_text;//用户提示文案
    public String display_rich_text;

    /**
     * Only the POI list is set here; every flag starts at 0, and every object or text field starts
     * at null until its setter runs.
     */
    public TaxiNearDriverEntity(List<TaxiDriverPoiEntity> driver_poi_list) {
        this.driver_poi_list = driver_poi_list;
    }

    public BannerEntity getBanner_entity() {
        return banner_entity;
    }

    public String getDisplay_text() {
        return display_text;
    }

    public String getDriver_eta() {
        return driver_eta;
    }

    public List<TaxiDriverPoiEntity> getDriver_poi_list() {
        return driver_poi_list;
    }

    public int getInnercity_booking_enable() {
        return innercity_booking_enable;
    }

    public int getIntercity_booking_enable() {
        return intercity_booking_enable;
    }

    public int getIs_booking_enable() {
        return is_booking_enable;
    }

    public int getIs_city_enable() {
        return is_city_enable;
    }

    public int getIs_nearby_enable() {
        return is_nearby_enable;
    }

    public int getIs_ride_enable() {
        return is_ride_enable;
    }

    public int getIs_taxi_enable() {
        return is_taxi_enable;
    }

    public List<INearbyDriverInfo> getNearbyDriverInfo() {
        // If a patch registered on changeQuickRedirect handles this method, its result is returned
        // and the lazy build below is skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31856, new Class[0], List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Built only once, so a later setDriver_poi_list does not refresh this copy. The addAll
        // compiles because TaxiDriverPoiEntity is a subtype of INearbyDriverInfo. A null
        // driver_poi_list makes ArrayList.addAll throw NullPointerException after the field
        // already holds the new empty list, so later calls return that empty list.
        if (nearbyDriverInfo == null) {
            nearbyDriverInfo = new ArrayList<>();
            nearbyDriverInfo.addAll(driver_poi_list);
        }

        return nearbyDriverInfo;
    }

    public RemindEntity getRemind_entity() {
        return remind_entity;
    }

    public void setBanner_entity(BannerEntity bannerEntity) {
        this.banner_entity = bannerEntity;
    }

    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    public void setDriver_eta(String driver_eta) {
        this.driver_eta = driver_eta;
    }

    public void setDriver_poi_list(List<TaxiDriverPoiEntity> driver_poi_list) {
        this.driver_poi_list = driver_poi_list;
    }

    public void setInnercity_booking_enable(int innercity_booking_enable) {
        this.innercity_booking_enable = innercity_booking_enable;
    }

    public void setIntercity_booking_enable(int intercity_booking_enable) {
        this.intercity_booking_enable = intercity_booking_enable;
    }

    public void setIs_booking_enable(int is_booking_enable) {
        this.is_booking_enable = is_booking_enable;
    }

    public void setIs_city_enable(int is_city_enable) {
        this.is_city_enable = is_city_enable;
    }

    public void setIs_nearby_enable(int is_nearby_enable) {
        this.is_nearby_enable = is_nearby_enable;
    }

    public void setIs_ride_enable(int is_ride_enable) {
        this.is_ride_enable = is_ride_enable;
    }

    public void setIs_taxi_enable(int is_taxi_enable) {
        this.is_taxi_enable = is_taxi_enable;
    }

    public void setRemind_entity(RemindEntity remind_entity) {
        this.remind_entity = remind_entity;
    }
}
