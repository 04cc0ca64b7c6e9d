/*
 * Response for a driver's view of one ride. It carries the ride and its route, the request
 * parameters echoed back, goods orders bought with the ride, and display flags for navigation,
 * night scene and instant chat. It also holds multi-ride summary strings. Every getter returns its
 * field unchanged, with no null defaulting. The two combining responses in this package read its
 * code, message and related status fields, not its error throwable.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams;

import java.util.ArrayList;
import java.util.List;

public class DriverRideDetailResp extends BaseEntity {
    public String noticeRideId;
    /**
     * 0代表乘客侧,1代表司机侧
     */
    public int noticeType;
    public RideEntity ride;
    /**
     * Holds whatever parameter object the caller passes in, by reference; no copy is made.
     */
    public DriverRideDetailParams params;
    public BasicRouteEntity route;
    /**
     * 随单购买的商品订单
     */
    public List<GoodsOrderEntity> goodsOrderList;
    public int review_beike_amount;
    public int bid_type;
    /**
     * 此处专用用于透传finish! ，来确定上报是从哪里上报的
     */
    public String track_route_from;
    public int isSceneNight;
    /**
     * 司机订单详情页中，是否显示导航方式
     * 0不显示，1显示
     */
    public int nav_mode_state;
    /**
     * 订单详情中导航方式
     * 0默认
     * 1内导
     * 2外导
     */
    public int navModeType;

    /**
     * Being transient, it is skipped by Java serialization and by serializers that honour the
     * modifier, so the throwable never reaches a serialized response.
     */
    public transient Throwable error;

    /**
     * 违规组合抢单文案内容
     */
    public String illegal_combination_content;

    /**
     * 不支持即时聊天
     * 0 可即时聊天
     * 1 不可即时聊天
     */
    public int im_disable;

    /**
     * 拼单提示文案
     */
    public String multi_ride_tips;
    /**
     * 拼单多个子单快照
     */
    public ArrayList<String> multi_ride_snap;

    /**
     * 拼单多单总价格
     */
    public String multi_total_price;

    public int getBid_type() {
        return bid_type;
    }

    public Throwable getError() {
        return error;
    }

    public String getIllegal_combination_content() {
        return illegal_combination_content;
    }

    public int getIm_disable() {
        return im_disable;
    }

    public int getIsSceneNight() {
        return isSceneNight;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this response.
     */
    public ArrayList<String> getMulti_ride_snap() {
        return multi_ride_snap;
    }

    public String getMulti_ride_tips() {
        return multi_ride_tips;
    }

    public String getMulti_total_price() {
        return multi_total_price;
    }

    public int getNav_mode_state() {
        return nav_mode_state;
    }

    /**
     * The accessors are named nav_mode_type but the field is navModeType. Bean-based tools see one
     * property name and field-based serializers see the other, so rename both together if either
     * changes.
     */
    public int getNav_mode_type() {
        return navModeType;
    }

    public String getNoticeRideId() {
        return noticeRideId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public DriverRideDetailParams getParams() {
        return params;
    }

    public int getReview_beike_amount() {
        return review_beike_amount;
    }

    public RideEntity getRide() {
        return ride;
    }

    public BasicRouteEntity getRoute() {
        return route;
    }

    public String getTrack_route_from() {
        return track_route_from;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    /**
     * Only stores the throwable; the inherited code and message stay as they are, so the combining
     * responses will not notice an error set only here.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    public void setIllegal_combination_content(String illegal_combination_content) {
        this.illegal_combination_content = illegal_combination_content;
    }

    public void setIm_disable(int im_disable) {
        this.im_disable = im_disable;
    }

    public void setIsSceneNight(int isSceneNight) {
        this.isSceneNight = isSceneNight;
    }

    /**
     * The parameter is typed as ArrayList rather than List, so a caller holding another List
     * implementation must copy it into an ArrayList first.
     */
    public void setMulti_ride_snap(ArrayList<String> multi_ride_snap) {
        this.multi_ride_snap = multi_ride_snap;
    }

    public void setMulti_ride_tips(String multi_ride_tips) {
        this.multi_ride_tips = multi_ride_tips;
    }

    public void setMulti_total_price(String multi_total_price) {
        this.multi_total_price = multi_total_price;
    }

    public void setNav_mode_state(int nav_mode_state) {
        this.nav_mode_state = nav_mode_state;
    }

    public void setNav_mode_type(int navModeType) {
        this.navModeType = navModeType;
    }

    public void setNoticeRideId(String noticeRideId) {
        this.noticeRideId = noticeRideId;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setParams(DriverRideDetailParams params) {
        this.params = params;
    }

    public void setReview_beike_amount(int review_beike_amount) {
        this.review_beike_amount = review_beike_amount;
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
    }

    public void setRoute(BasicRouteEntity route) {
        this.route = route;
    }

    public void setTrack_route_from(String track_route_from) {
        this.track_route_from = track_route_from;
    }

    /**
     * There is no matching setter, so the goods order list is filled only by writing the public
     * field, and this returns null until that happens.
     */
    public List<GoodsOrderEntity> getGoodsOrderList() {
        return goodsOrderList;
    }
}
