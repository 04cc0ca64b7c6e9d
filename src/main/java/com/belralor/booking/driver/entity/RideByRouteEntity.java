/*
 * Bundles the rides found for one route: the ride items, the packs, per-city stats, the route
 * itself, several counters and a UI flag. Getters and setters read or replace fields directly,
 * except getPacks, which defers to a Robust patch when one is installed and otherwise never
 * returns null. A static accessor repeats the serialVersionUID literal.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RideByRouteEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getSerialVersionUID below returns this same literal, so changing one without the other makes
     * them disagree.
     */
    public static final long serialVersionUID = -6873034118790822623L;
    public List<RideItemInfoEntity> list;
    /**
     * pack_ride_count and total_count are stored as given and are not computed from packs or list,
     * so they can differ from those lists' sizes.
     */
    public int pack_ride_count;
    public List<PackEntity> packs;
    public BasicRouteEntity route_info;
    public boolean show_columba_ui;
    public List<CityStatEntity> stats;
    public int total_count;
    public int usual_route_remain;

    public List<RideItemInfoEntity> getList() {
        return this.list;
    }

    public int getPack_ride_count() {
        return this.pack_ride_count;
    }

    public List<PackEntity> getPacks() {
        // When a Robust patch is installed for this method, PatchProxy reports isSupported and the
        // patch's result is returned instead of running the code below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6732, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // A null packs yields a new empty ArrayList on every call, and that list is not stored
        // back, so elements added to it are lost and packs stays null.
        if (this.packs == null) {
            return new ArrayList<>();
        }
        return this.packs;
    }

    public BasicRouteEntity getRoute_info() {
        return this.route_info;
    }

    public List<CityStatEntity> getStats() {
        return this.stats;
    }

    public int getTotal_count() {
        return this.total_count;
    }

    public int getUsual_route_remain() {
        return this.usual_route_remain;
    }

    public boolean isShow_columba_ui() {
        return this.show_columba_ui;
    }

    public void setList(List<RideItemInfoEntity> list) {
        this.list = list;
    }

    public void setPack_ride_count(int pack_ride_count) {
        this.pack_ride_count = pack_ride_count;
    }

    public void setPacks(List<PackEntity> packs) {
        this.packs = packs;
    }

    public void setRoute_info(BasicRouteEntity route_info) {
        this.route_info = route_info;
    }

    public void setShow_columba_ui(boolean show_columba_ui) {
        this.show_columba_ui = show_columba_ui;
    }

    public void setStats(List<CityStatEntity> stats) {
        this.stats = stats;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUsual_route_remain(int usual_route_remain) {
        this.usual_route_remain = usual_route_remain;
    }

    public static long getSerialVersionUID() {
        return -6873034118790822623L;
    }
}
