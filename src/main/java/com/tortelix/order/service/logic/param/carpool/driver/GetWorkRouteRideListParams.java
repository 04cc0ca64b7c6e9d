/*
 * Serializable request holder for one page of commute-route orders. It holds the driver cid, a
 * ride type for the outbound or return trip, paging, a weekday filter, sort order as text,
 * tracker, card id and eco type. The constructor sets all nine fields, and each has a plain getter
 * and setter with no checks.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class GetWorkRouteRideListParams implements Serializable {
    /**
     * Cid (请求必填)
     */
    public String userCid;

    /**
     * 1.上班路线 2.下班路线
     */
    public int rideType;

    /**
     * 页码 （请求必填）
     */
    public int page;

    /**
     * 每页单数 (必填)
     */
    public int pageSize;

    /**
     * 0：默认全部；1：仅周一至周五接单 ；2：仅周末接单
     */
    public int dayFilter;

    /**
     * //非必填，默认时间排序，1=时间排序，2=价格排序, 3=顺路程度
     */
    public String orderBy;
    /**
     *  into_param中获取的aiTrack，传给后端
     */
    public String aiTracker;

    /**
     *  card_id，一个页面请求所有接口携带，同一个页面保证相同
     */
    public String cardId;

    /**
     * Eco促单相关，0.不展示,1.纯ECO单
     */
    public int ecoRouteType;

    /**
     * Assigns the nine arguments as given; the string fields may be null, and the int fields are
     * not range-checked.
     */
    public GetWorkRouteRideListParams(String userCid, int rideType, int page, int pageSize, int dayFilter, String orderBy, String aiTracker, String cardId, int ecoRouteType) {
        this.userCid = userCid;
        this.rideType = rideType;
        this.page = page;
        this.pageSize = pageSize;
        this.dayFilter = dayFilter;
        this.orderBy = orderBy;
        this.aiTracker = aiTracker;
        this.cardId = cardId;
        this.ecoRouteType = ecoRouteType;
    }

    public String getAiTracker() {
        return aiTracker;
    }

    public String getCardId() {
        return cardId;
    }

    public int getDayFilter() {
        return dayFilter;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    /**
     * Returns the sort key as a String, matching the usual-route request rather than the int sort
     * used elsewhere.
     */
    public String getOrderBy() {
        return orderBy;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Any int is returned as stored; nothing limits it to the two ride types listed on the field.
     */
    public int getRideType() {
        return rideType;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDayFilter(int dayFilter) {
        this.dayFilter = dayFilter;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
