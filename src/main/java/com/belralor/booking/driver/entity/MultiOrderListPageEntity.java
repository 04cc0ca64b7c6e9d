/*
 * Row data for a multi-day ride order list page. Two ride entities, mainRide and finallyRide,
 * split the order, and two flags mark the earliest and last entries. Route entities, the bid route
 * type and id, a user cid and a nested card model carry what the row shows. Everything is plain
 * fields with setters: booleans default to false and other fields to null or 0, and nothing here
 * checks that the parts agree.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

/**
 * 多日顺风车列表页
 */
public class MultiOrderListPageEntity {
    /**
     * 主单（多日的第一天）
     */
    private RideEntity mainRide;

    /**
     * 多日顺风车的最后一天（最后一天之前边的日子在主单中）
     */
    private RideEntity finallyRide;
    /**
     * 多日顺风车的距显最近的一天
     */
    private boolean isFisrtOrder = false;
    /**
     * 多日顺风车的最后一天（有且只有一单）
     */
    private boolean isLastRide = false;

    /**
     * 多日顺风车的描述
     */
    private DidaDriverMultiRideOrderCurrentUserInfoModel cardVM;
    /**
     * The usual and basic route entities are stored separately and set independently; nothing here
     * requires either one.
     */
    private UsualRouteEntity usualRouteEntity;

    private BasicRouteEntity basicRouteEntity;

    /**
     * true之前有抢单成功的订单，已关闭该路线全部订单
     */
    private boolean extra_close_if_bid;
    /**
     * Kept apart from the nested model's time_type; the two are set separately and nothing keeps
     * them in step.
     */
    private int timeType;
    /**
     * 单程类型
     */
    private Integer bidRouteType;
    /**
     * 单程id
     */
    private String bidRouteId;

    /**
     * 常规路线用户cid，注意，这不是路线cid
     */
    private String userCid;


    public BasicRouteEntity getBasicRouteEntity() {
        return basicRouteEntity;
    }

    public String getBidRouteId() {
        return bidRouteId;
    }

    /**
     * Returns a boxed Integer that stays null until set, so unboxing it without a null check
     * throws.
     */
    public Integer getBidRouteType() {
        return bidRouteType;
    }

    public DidaDriverMultiRideOrderCurrentUserInfoModel getCardVM() {
        return cardVM;
    }

    public RideEntity getFinallyRide() {
        return finallyRide;
    }

    public RideEntity getMainRide() {
        return mainRide;
    }

    public int getTimeType() {
        return timeType;
    }

    /**
     * Separate from the nested model's userCid, so setting one leaves the other untouched.
     */
    public String getUserCid() {
        return userCid;
    }

    public UsualRouteEntity getUsualRouteEntity() {
        return usualRouteEntity;
    }

    /**
     * Defaults to false, so a page built without calling the setter reads as not closed.
     */
    public boolean isExtra_close_if_bid() {
        return extra_close_if_bid;
    }

    /**
     * Both position flags default to false and may be set together, since no code here keeps them
     * exclusive.
     */
    public boolean isFisrtOrder() {
        return isFisrtOrder;
    }

    public boolean isLastRide() {
        return isLastRide;
    }

    public void setBasicRouteEntity(BasicRouteEntity basicRouteEntity) {
        this.basicRouteEntity = basicRouteEntity;
    }

    public void setBidRouteId(String bidRouteId) {
        this.bidRouteId = bidRouteId;
    }

    public void setBidRouteType(Integer bidRouteType) {
        this.bidRouteType = bidRouteType;
    }

    public void setCardVM(DidaDriverMultiRideOrderCurrentUserInfoModel cardVM) {
        this.cardVM = cardVM;
    }

    public void setExtra_close_if_bid(boolean extra_close_if_bid) {
        this.extra_close_if_bid = extra_close_if_bid;
    }

    public void setFinallyRide(RideEntity finallyRide) {
        this.finallyRide = finallyRide;
    }

    public void setFisrtOrder(boolean fisrtOrder) {
        isFisrtOrder = fisrtOrder;
    }

    public void setLastRide(boolean lastRide) {
        isLastRide = lastRide;
    }

    /**
     * The main and final rides are set independently, and nothing checks that they belong to the
     * same order.
     */
    public void setMainRide(RideEntity mainRide) {
        this.mainRide = mainRide;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    /**
     * Setters may be called in any order, since no getter here depends on another field.
     */
    public void setUsualRouteEntity(UsualRouteEntity usualRouteEntity) {
        this.usualRouteEntity = usualRouteEntity;
    }

    /**
     * Card model for one multi-day row: route points, a time window, status and passenger display
     * fields, mostly in snake case, plus the main ride id, price and user cid. Like the outer
     * class, it only stores values.
     */
    public static class DidaDriverMultiRideOrderCurrentUserInfoModel {
        /**
         * start_point and end_point are plain strings, not coordinate objects.
         */
        private String end_point;

        /**
         * 是否已抢单
         */
        private boolean isJoined;

        private String start_point;
        private String get_Plane_Time;
        /**
         * Several fields, such as route_type, has_sameway_friends and has_body_discomfort, are
         * ints rather than booleans, and nothing here checks their range.
         */
        private int route_type;
        private int currentStatus;
        private int has_sameway_friends;

        /**
         * The available start window is kept as two strings, with no parsing or ordering check
         * between from and to.
         */
        private String available_start_time_from;
        private String available_start_time_to;

        private int has_body_discomfort;
        private int time_type;

        /**
         * The userInfo_ prefixed fields are flat strings rather than a nested user object.
         */
        private String userInfo_logoUrl;
        private String userInfo_defaultLogo;
        private String userInfo_subTitle;
        private String userInfo_title;

        /**
         * 主单订单id
         */
        private String lastPassengerRideID;

        /**
         * 价格
         */
        private String price;

        /**
         *常规路线用户cid，注意，这不是路线cid
         */
        private String userCid;

        public String getAvailable_start_time_from() {
            return available_start_time_from;
        }

        public String getAvailable_start_time_to() {
            return available_start_time_to;
        }

        /**
         * currentStatus is a raw int with no mapping to meanings in this class.
         */
        public int getCurrentStatus() {
            return currentStatus;
        }

        public String getEnd_point() {
            return end_point;
        }

        public String getGet_Plane_Time() {
            return get_Plane_Time;
        }

        public int getHas_body_discomfort() {
            return has_body_discomfort;
        }

        public int getHas_sameway_friends() {
            return has_sameway_friends;
        }

        public String getLastPassengerRideID() {
            return lastPassengerRideID;
        }

        public String getPrice() {
            return price;
        }

        public int getRoute_type() {
            return route_type;
        }

        public String getStart_point() {
            return start_point;
        }

        public int getTime_type() {
            return time_type;
        }

        public String getUserCid() {
            return userCid;
        }

        public String getUserInfo_defaultLogo() {
            return userInfo_defaultLogo;
        }

        public String getUserInfo_logoUrl() {
            return userInfo_logoUrl;
        }

        public String getUserInfo_subTitle() {
            return userInfo_subTitle;
        }

        public String getUserInfo_title() {
            return userInfo_title;
        }

        /**
         * Defaults to false until setJoined is called.
         */
        public boolean isJoined() {
            return isJoined;
        }

        public void setAvailable_start_time_from(String available_start_time_from) {
            this.available_start_time_from = available_start_time_from;
        }

        public void setAvailable_start_time_to(String available_start_time_to) {
            this.available_start_time_to = available_start_time_to;
        }

        public void setCurrentStatus(int currentStatus) {
            this.currentStatus = currentStatus;
        }

        public void setEnd_point(String end_point) {
            this.end_point = end_point;
        }

        public void setGet_Plane_Time(String get_Plane_Time) {
            this.get_Plane_Time = get_Plane_Time;
        }

        public void setHas_body_discomfort(int has_body_discomfort) {
            this.has_body_discomfort = has_body_discomfort;
        }

        public void setHas_sameway_friends(int has_sameway_friends) {
            this.has_sameway_friends = has_sameway_friends;
        }

        /**
         * Writes isJoined; the setter's name drops the is prefix.
         */
        public void setJoined(boolean joined) {
            isJoined = joined;
        }

        public void setLastPassengerRideID(String lastPassengerRideID) {
            this.lastPassengerRideID = lastPassengerRideID;
        }

        /**
         * The price is kept as a string, so any arithmetic needs the caller to parse it first.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public void setRoute_type(int route_type) {
            this.route_type = route_type;
        }

        public void setStart_point(String start_point) {
            this.start_point = start_point;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public void setUserCid(String userCid) {
            this.userCid = userCid;
        }

        public void setUserInfo_defaultLogo(String userInfo_defaultLogo) {
            this.userInfo_defaultLogo = userInfo_defaultLogo;
        }

        public void setUserInfo_logoUrl(String userInfo_logoUrl) {
            this.userInfo_logoUrl = userInfo_logoUrl;
        }

        public void setUserInfo_subTitle(String userInfo_subTitle) {
            this.userInfo_subTitle = userInfo_subTitle;
        }

        /**
         * Every field in the nested model is writable through a setter like this one, with no
         * validation.
         */
        public void setUserInfo_title(String userInfo_title) {
            this.userInfo_title = userInfo_title;
        }
    }
}
