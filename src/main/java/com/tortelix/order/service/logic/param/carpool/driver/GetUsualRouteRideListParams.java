/*
 * Serializable request holder for one page of orders along a driver's usual route. It holds the
 * driver cid, route id, start and end coordinates as strings, planned start times, paging, weekday
 * filter, sort order, tracker, card id and eco type. The constructor at the end of the class sets
 * all fourteen fields. Each field also has a plain getter and setter, and none is validated.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

public class GetUsualRouteRideListParams implements Serializable {
    /**
     * Cid (请求必填)
     */
    public String userCid;

    /**
     * 路线id
     */
    public long usualRouteId;

    /**
     * 起点lat（请求必填）
     */
    public String startLat;

    /**
     * 起点lon（请求必填）
     */
    public String startLon;

    /**
     * 终点lat（请求必填）
     */
    public String endLat;

    /**
     * 终点lon（请求必填）
     */
    public String endLon;

    /**
     * 上写:开始计划时间 逗号分割 （仅请求第一页用）
     */
    public String planStartTime;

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

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    /**
     * Returns the sort order as a String, not as an int as in GetRouteRideListParams, so callers
     * compare text such as "2" rather than numbers.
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
     * Returns the raw string. Any comma-separated times stay joined, because nothing here splits
     * or parses them.
     */
    public String getPlanStartTime() {
        return planStartTime;
    }

    /**
     * Coordinates are kept as strings, so a value like "31.2" is passed on unchanged with no
     * numeric or range check.
     */
    public String getStartLat() {
        return startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public String getUserCid() {
        return userCid;
    }

    public long getUsualRouteId() {
        return usualRouteId;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Any int is accepted; values outside the listed 0, 1 and 2 are stored without complaint.
     */
    public void setDayFilter(int dayFilter) {
        this.dayFilter = dayFilter;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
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

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(long usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    /**
     * Copies every argument directly. The primitive usualRouteId, page, pageSize, dayFilter and
     * ecoRouteType cannot be null, while the string fields may be.
     */
    public GetUsualRouteRideListParams(String userCid, long usualRouteId, String startLat, String startLon, String endLat, String endLon, String planStartTime, int page, int pageSize, int dayFilter, String orderBy, String aiTracker, String cardId, int ecoRouteType) {
        this.userCid = userCid;
        this.usualRouteId = usualRouteId;
        this.startLat = startLat;
        this.startLon = startLon;
        this.endLat = endLat;
        this.endLon = endLon;
        this.planStartTime = planStartTime;
        this.page = page;
        this.pageSize = pageSize;
        this.dayFilter = dayFilter;
        this.orderBy = orderBy;
        this.aiTracker = aiTracker;
        this.cardId = cardId;
        this.ecoRouteType = ecoRouteType;
    }
}
