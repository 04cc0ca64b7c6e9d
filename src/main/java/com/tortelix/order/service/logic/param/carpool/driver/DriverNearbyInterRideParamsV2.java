/*
 * Holds a smaller set of search inputs: centre coordinate strings, user and route ids, the route
 * type, paging values, coupon ids and destination cities. Only setters fill orderBy, toModelParams
 * and a commonParams string. Fields filled by the constructor have no setters, so they are fixed
 * once the object is built, and the class has no string-building methods.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverNearbyInterRideParamsV2 {
    /**
     * 经度
     */
    private String centerLongitude;
    /**
     * 纬度
     */
    private String centerLatitude;
    /**
     * 碰撞类型，默认0
     */
    private int gray_type;
    /**
     * 车主编号
     */
    private String userCid;
    /**
     * 发单源，0：普通乘客端下单，1：抢单通知下单，9：乘客语音下单
     */
    private long routeType;
    /**
     * 发布行程的id，车主必填，乘客不填
     */
    private String routeId;
    /**
     * 排序类型 0默认 1缴纳车老的在前 2时间最早的在前
     */
    private int orderBy;
    /**
     * 调用平台来源 1：android 2：ios
     */
    private String pageSource;
    private String couponSetIds;

    /**
     * Private here, unlike the package-private field of the same name in
     * DriverNearbyInterRideParams; it is null until setToModelParams runs.
     */
    private DriverRideToModelParams toModelParams;

    private int page;
    private int pageSize;
    private String destEndCityList;
    private int search_type;
    private String aiTrackInfo;

    /**
     * Starts as the text {}, and getCommonParams maps a later null back to {}, so readers never
     * get null. An empty string passed to the setter is returned unchanged.
     */
    private String commonParams = "{}";

    /**
     * Sets thirteen fields; orderBy stays 0 and toModelParams null until their setters run.
     * userCid and routeId are adjacent Strings, as are couponSetIds and destEndCityList, so
     * swapping either pair still compiles.
     */
    public DriverNearbyInterRideParamsV2(int gray_type, String centerLongitude, String centerLatitude, String userCid, String routeId, long routeType, String pageSource, String aiTrackInfo, int page, int pageSize, String couponSetIds, String destEndCityList, int search_type) {
        this.gray_type = gray_type;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
        this.userCid = userCid;
        this.routeId = routeId;
        this.routeType = routeType;
        this.pageSource = pageSource;
        this.aiTrackInfo = aiTrackInfo;
        this.page = page;
        this.pageSize = pageSize;
        this.couponSetIds = couponSetIds;
        this.destEndCityList = destEndCityList;
        this.search_type = search_type;
    }

    public String getAiTrackInfo() {
        return aiTrackInfo;
    }

    public String getCenterLatitude() {
        return centerLatitude;
    }

    public String getCenterLongitude() {
        return centerLongitude;
    }

    public String getCommonParams() {
        if (commonParams == null) {
            return "{}";
        }
        return commonParams;
    }

    public String getCouponSetIds() {
        return couponSetIds;
    }

    public String getDestEndCityList() {
        return destEndCityList;
    }

    public int getGray_type() {
        return gray_type;
    }

    /**
     * Returns 0 unless setOrderBy was called, which the field comment lists as the default sort.
     */
    public int getOrderBy() {
        return orderBy;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageSource() {
        return pageSource;
    }

    public String getRouteId() {
        return routeId;
    }

    public long getRouteType() {
        return routeType;
    }

    public int getSearch_type() {
        return search_type;
    }

    public DriverRideToModelParams getToModelParams() {
        return toModelParams;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setCommonParams(String commonParams) {
        this.commonParams = commonParams;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setToModelParams(DriverRideToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }
}
