/*
 * Serializable request holder for one page of the pack-ride list. It combines the driver cid, two
 * optional boxed route ids, route type, paging, destination city, business line, sort order,
 * nearby-visibility flag, entry source values, tracker and eco type. The constructor sets fourteen
 * fields, and toModelParams is assigned only through its setter. Every field is public and
 * mutable, and none is checked.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

import java.io.Serializable;

/**
 * <p>
 *  获取顺风车拼车多单信息参数Bean
 */
public class GetPackRideListParams implements Serializable {

    /**
     * Not a constructor argument, so it is null until setToModelParams runs.
     */
    public DOrderListToModelParams toModelParams;

    /**
     * 司机id (必填)
     */
    public String userCid;
    /**
     * 临时路线id
     */
    public Long temporaryRouteId;
    /**
     * 常用地路线id(查看可拼路线传usualRouteId)
     */
    public Long usualRouteId;
    /**
     * 路线类型
     */
    public int routeType;

    /**
     * 页码 （必填）
     */
    public int page;

    /**
     * 每页单数 (必填)
     */
    public int pageSize;

    /**
     * 城市（必填）
     */
    public int destCity;

    /**
     * 业务线id
     */
    public String business;

    /**
     * 筛选: 0：最近送达，1：最长等待，2：最小绕行，3：会员优先
     */
    public int orderBy;

    /**
     * 是否展示附近订单
     */
    public int visibleRange;

    /**
     * 是否从市内搜索浮层中进入订单列表
     * 默认空串
     */
    public String sourceCid;

    /**
     * 上一次接口返回的aiTrack传给后端
     */
    public String aiTracker;

    /**
     * 从哪里点击进入拼车列表页面的（空串，列表顶部 ，浮层底部）
     */
    public String callPageSource;

    /**
     * Eco促单相关，0.不展示,1.纯ECO单
     */
    public int ecoRouteType;

    /**
     * 获取顺风车多单信息参数Bean构造器
     * @param userCid  司机id
     * @param temporaryRouteId 临时路线id
     * @param usualRouteId 常用地路线id(查看可拼路线传usualRouteId)
     * @param routeType 路线类型
     * @param page 页码
     * @param pageSize 每页单数
     * @param destCity 城市
     * @param business 业务线id
     * @param orderBy 筛选: 0：最近送达，1：最长等待，2：最小绕行，3：会员优先
     * @param visibleRange 是否展示附近订单
     * @param sourceCid 是否从市内搜索浮层中进入订单列表
     * @param aiTracker 上一次接口返回的aiTrack
     * @param callPageSource 从哪里点击进入拼车列表页面的（入口来源）
     */
    public GetPackRideListParams(String userCid,Long temporaryRouteId, Long usualRouteId,
                                 int routeType, int page,
                                 int pageSize, int destCity, String business, int orderBy, int visibleRange, String sourceCid, String aiTracker, String callPageSource, int ecoRouteType) {
        // Assigns each argument as given. The two route ids are Long and may be null, while
        // ecoRouteType here is a primitive int, unlike the Integer used in
        // GetMultiOrderListParams.
        this.userCid = userCid;
        this.temporaryRouteId = temporaryRouteId;
        this.usualRouteId = usualRouteId;
        this.routeType = routeType;
        this.page = page;
        this.pageSize = pageSize;
        this.destCity = destCity;
        this.business = business;
        this.orderBy = orderBy;
        this.visibleRange = visibleRange;
        // Holds exactly what the caller passed, possibly null; no empty-string default is applied
        // in this class.
        this.sourceCid = sourceCid;
        this.aiTracker = aiTracker;
        this.callPageSource = callPageSource;
        this.ecoRouteType = ecoRouteType;
    }

    public String getAiTracker() {
        return aiTracker;
    }

    public String getBusiness() {
        return business;
    }

    public String getCallPageSource() {
        return callPageSource;
    }

    public int getDestCity() {
        return destCity;
    }

    /**
     * Returns a primitive, so an absent eco type can only appear as 0 here.
     */
    public int getEcoRouteType() {
        return ecoRouteType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRouteType() {
        return routeType;
    }

    /**
     * Returns the stored value unchanged, whether it is an empty string or null.
     */
    public String getSourceCid() {
        return sourceCid;
    }

    /**
     * Returns a boxed Long that can be null; unboxing to long throws NullPointerException when no
     * temporary route was given.
     */
    public Long getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public DOrderListToModelParams getToModelParams() {
        return toModelParams;
    }

    public String getUserCid() {
        return userCid;
    }

    /**
     * Like the temporary route id, this can be null and must be checked before unboxing.
     */
    public Long getUsualRouteId() {
        return usualRouteId;
    }

    /**
     * Stored as an int, so any value is accepted and no true/false normalisation happens.
     */
    public int getVisibleRange() {
        return visibleRange;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCallPageSource(String callPageSource) {
        this.callPageSource = callPageSource;
    }

    public void setDestCity(int destCity) {
        this.destCity = destCity;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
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

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setSourceCid(String sourceCid) {
        this.sourceCid = sourceCid;
    }

    public void setTemporaryRouteId(Long temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public void setToModelParams(DOrderListToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setUsualRouteId(Long usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }
}
