/*
 * Holds a city id and two lists of BusinessStatEntity on top of BaseEntity. Only getHot_business
 * guards against null, returning an empty list; getEnd_point_list can return null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class InnerCityHotListResultEntity extends BaseEntity{

    public static ChangeQuickRedirect changeQuickRedirect;

    public int city_id;   //当前城市
    public   List<BusinessStatEntity>end_point_list; //历史终点
    public   List<BusinessStatEntity>hot_business; //热门地图打点

    public int getCity_id() {
        return city_id;
    }

    public List<BusinessStatEntity> getEnd_point_list() {
        return end_point_list;
    }

    public List<BusinessStatEntity> getHot_business() {
        // Asks PatchProxy first; when result.isSupported is true, its result is returned with an
        // unchecked cast in place of this method's own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6711, new Class[0], List.class);
        if (result.isSupported) return (List<BusinessStatEntity>) result.result;
        // A null field yields a new ArrayList on each call that is never stored, so adding to it
        // does not change the entity.
        return hot_business == null ? new ArrayList<>() :hot_business;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setEnd_point_list(List<BusinessStatEntity> end_point_list) {
        this.end_point_list = end_point_list;
    }

    public void setHot_business(List<BusinessStatEntity> hot_business) {
        this.hot_business = hot_business;
    }
}
