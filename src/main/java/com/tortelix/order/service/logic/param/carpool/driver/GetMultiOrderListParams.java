/*
 * Serializable request holder for one page of the multi-order list. The constructor takes eleven
 * values: cid, paging cursor, page and size, two route ids, a tracker, sort order, seat filter,
 * inter-city flag and eco type. toModelParams is the only field it leaves out. Every field is
 * public and has a plain getter and setter, and no value is checked or defaulted here.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * 获取列表->获取顺风车多单信息
 */
public class GetMultiOrderListParams implements Serializable {
    /**
     * 司机id
     */
    public String userCid;
    /**
     * 最后一个拼车单id (如果是第一页传入空) (必填)
     */
    public String lastRideId;
    /**
     * 页码 （必填）
     */
    public int page;
    /**
     * 每页单数 (必填)
     */
    public int pageSize;
    /**
     * 常用地id
     */
    public String usualRouteId;
    /**
     * 临时路线id
     */
    public String temporaryRouteId;
    /**
     * AI寻找乘客消息跳转拼车接口, 第一页传递，后续翻页不需要传
     */
    public String aiTracker;
    /**
     * 筛选 0：最近送达，1：最长等待，2：最小绕行，3：会员优先，非必填，默认为0
     */
    public int orderBy;
    /**
     * 座位数，0：全部；1：两人及以上；2：三人及以上
     */
    public int seatNum;
    /**
     * Not set by the constructor, so it stays null until setToModelParams is called.
     */
    public DOrderListToModelParams toModelParams;
    /**
     * 是否是市际订单
     */
    public boolean isInterCity;

    /**
     * Eco促单相关，0.不展示,1.纯ECO单
     */
    public Integer ecoRouteType;


    /**
     * Copies the arguments straight into the fields. The boxed ecoRouteType may arrive as null,
     * while the primitive ints are always present.
     */
    public GetMultiOrderListParams(String userCid, String lastRideId, int page, int pageSize,
                                   String usualRouteId, String temporaryRouteId, String aiTracker,
                                   int orderBy, int seatNum, boolean isInterCity, Integer ecoRouteType) {
        this.userCid = userCid;
        this.lastRideId = lastRideId;
        this.page = page;
        this.pageSize = pageSize;
        this.usualRouteId = usualRouteId;
        this.temporaryRouteId = temporaryRouteId;
        this.aiTracker = aiTracker;
        this.orderBy = orderBy;
        this.seatNum = seatNum;
        this.isInterCity = isInterCity;
        this.ecoRouteType = ecoRouteType;
    }

    public String getAiTracker() {
        return aiTracker;
    }

    /**
     * May return null because the field is an Integer; assigning the result to an int throws
     * NullPointerException in that case.
     */
    public Integer getEcoRouteType() {
        return ecoRouteType;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    /**
     * Page and page size are stored without any lower or upper bound check.
     */
    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public String getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public DOrderListToModelParams getToModelParams() {
        return toModelParams;
    }

    public String getUserCid() {
        return userCid;
    }

    public String getUsualRouteId() {
        return usualRouteId;
    }

    /**
     * The field is named isInterCity, so the accessor pair isInterCity and setInterCity exposes it
     * under the bean property name interCity.
     */
    public boolean isInterCity() {
        return isInterCity;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setEcoRouteType(Integer ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    /**
     * Writes the isInterCity field directly; the parameter name differs, so no this. prefix is
     * needed.
     */
    public void setInterCity(boolean interCity) {
        isInterCity = interCity;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setTemporaryRouteId(String temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public void setToModelParams(DOrderListToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(String usualRouteId) {
        this.usualRouteId = usualRouteId;
    }
}
