/*
 * Response for a usual-route list that bundles the routes with an AutoBidRemindPopupEntity, an
 * ActiveExpTextEntity, a nested GetUsualRouteRideListResp and two int fields. Callers fill it
 * through the setters and read it back through the getters. Only the routes getter adds any logic;
 * the others return fields as stored, so the nested objects may be null.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

import java.util.ArrayList;
import java.util.List;

public class GetUsualRouteListResp extends BaseEntity {
    ActiveExpTextEntity active_exp_text;
    AutoBidRemindPopupEntity auto_bid_remind_popup;
    /**
     * Like usual_route_remain, reads as 0 when never set, since an int cannot be null.
     */
    int exp_group;
    GetUsualRouteRideListResp getUsualRouteRideListResp;
    List<UsualRouteEntity> routes;
    int usual_route_remain;

    public ActiveExpTextEntity getActive_exp_text() {
        return this.active_exp_text;
    }

    public AutoBidRemindPopupEntity getAuto_bid_remind_popup() {
        return this.auto_bid_remind_popup;
    }

    public int getExp_group() {
        return this.exp_group;
    }

    public GetUsualRouteRideListResp getGetUsualRouteRideListResp() {
        return this.getUsualRouteRideListResp;
    }

    /**
     * Returns a new empty list when routes is null, so callers can loop without a null check, but
     * anything added to that list is lost.
     */
    public List<UsualRouteEntity> getRoutes() {
        return null == this.routes ? new ArrayList<>() : this.routes;
    }

    public int getUsual_route_remain() {
        return this.usual_route_remain;
    }

    public void setActive_exp_text(ActiveExpTextEntity activeExpTextEntity) {
        this.active_exp_text = activeExpTextEntity;
    }

    public void setAuto_bid_remind_popup(AutoBidRemindPopupEntity autoBidRemindPopupEntity) {
        this.auto_bid_remind_popup = autoBidRemindPopupEntity;
    }

    public void setExp_group(int expGroup) {
        this.exp_group = expGroup;
    }

    public void setGetUsualRouteRideListResp(GetUsualRouteRideListResp getUsualRouteRideListResp) {
        this.getUsualRouteRideListResp = getUsualRouteRideListResp;
    }

    public void setRoutes(List<UsualRouteEntity> list) {
        this.routes = list;
    }

    public void setUsual_route_remain(int usualRouteRemain) {
        this.usual_route_remain = usualRouteRemain;
    }
}
