/*
 * Mutable bean of parameters sent when fetching a package's order list. It covers the route type
 * and destination city, the business line, ride and page types, the calling page and source user,
 * temporary and usual route ids, start and end points, filters such as seat count and day filter,
 * and paging data for the station list. It has no logic, and each field is set and read only
 * through plain accessors. Unset int fields read as 0, the boolean as false and references as
 * null, so an unset parameter cannot be told apart from an explicit 0.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

/**
 * 拉取订单列表时携带的包裹路程参数
 */
public class PackageRouteEntity {
    private int routeType;//路程类型
    private int destCity;//目的城市
    private String business; // 业务线
    private String businessName; // 业务线名称
    private int rideType; // 拼车行程类型
    private int pageType; //页面类型
    private String callPageSource;//来源页面
    private String sourceCid;//来源用户cid
    private String temporaryRouteId;//临时路程ID
    private String usualRouteId;//常用路程ID
    /**
     * The string is stored and returned exactly as set, with no parsing or checks in this class.
     */
    private String commonParams;//业务参数透传
    private MapPointEntity startPoint;//起点
    private MapPointEntity endPoint;//终点
    private String userCid;//用户cid
    private int bidType; //竞价属性
    private int packSourceType;//包裹来源类型
    private int seatNum;//座位数
    private int dayFilter;//筛天条件
    private int fromType;//来源类型
    private String aiTracker;// 订单智能反馈tracker

    /**
     * ecoRouteType is a bare int with no range check; any value, including 0 when unset, is passed
     * through.
     */
    private int ecoRouteType;
    private int jumpType;// 跳转类型

    /**
     * Defaults to false, so requests are treated as not coming from the package order list page
     * unless the setter is called.
     */
    private boolean isFromPackageOrderListPage;
    // 站点列表相关扩展字段
    private String lastRideId;
    private int totalPackageOrderCount;
    private String lastStationLineInfo;


    public String getAiTracker() {
        return aiTracker;
    }

    public void setAiTracker(String aiTracker) {
        this.aiTracker = aiTracker;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getDayFilter() {
        return dayFilter;
    }

    public void setDayFilter(int dayFilter) {
        this.dayFilter = dayFilter;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getTotalPackageOrderCount() {
        return totalPackageOrderCount;
    }

    public void setTotalPackageOrderCount(int totalPackageOrderCount) {
        this.totalPackageOrderCount = totalPackageOrderCount;
    }

    public String getLastStationLineInfo() {
        return lastStationLineInfo;
    }

    public void setLastStationLineInfo(String lastStationLineInfo) {
        this.lastStationLineInfo = lastStationLineInfo;
    }

    public String getLastRideId() {
        return lastRideId;
    }

    public void setLastRideId(String lastRideId) {
        this.lastRideId = lastRideId;
    }

    public boolean isFromPackageOrderListPage() {
        return isFromPackageOrderListPage;
    }

    /**
     * The setter is named setFromPackageOrderListPage and pairs with isFromPackageOrderListPage,
     * so the bean property is fromPackageOrderListPage even though the field keeps its is prefix.
     */
    public void setFromPackageOrderListPage(boolean fromPackageOrderListPage) {
        isFromPackageOrderListPage = fromPackageOrderListPage;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getDestCity() {
        return destCity;
    }

    public void setDestCity(int destCity) {
        this.destCity = destCity;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getRideType() {
        return rideType;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public String getCallPageSource() {
        return callPageSource;
    }

    public void setCallPageSource(String callPageSource) {
        this.callPageSource = callPageSource;
    }

    public String getSourceCid() {
        return sourceCid;
    }

    public void setSourceCid(String sourceCid) {
        this.sourceCid = sourceCid;
    }

    public String getTemporaryRouteId() {
        return temporaryRouteId;
    }

    public void setTemporaryRouteId(String temporaryRouteId) {
        this.temporaryRouteId = temporaryRouteId;
    }

    public String getUsualRouteId() {
        return usualRouteId;
    }

    public void setUsualRouteId(String usualRouteId) {
        this.usualRouteId = usualRouteId;
    }

    public String getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(String commonParams) {
        this.commonParams = commonParams;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * The given MapPointEntity reference is stored as is, so later changes to that object show
     * through this entity; the same holds for setEndPoint.
     */
    public void setStartPoint(MapPointEntity startPoint) {
        this.startPoint = startPoint;
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(MapPointEntity endPoint) {
        this.endPoint = endPoint;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public int getPackSourceType() {
        return packSourceType;
    }

    public void setPackSourceType(int packSourceType) {
        // Like the other setters, this one accepts any int without range checks.
        this.packSourceType = packSourceType;
    }
}
