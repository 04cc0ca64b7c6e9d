/*
 * Carries a slimmer set of nearby-ride query values: user id, map centre, paging, coupon set ids,
 * gray_type, aiTracker and search_type. Most of these are fixed by the constructor and exposed
 * through getters only. sortType, commonParams and toModelParams are the only values with setters,
 * so they are the only ones a caller can change after construction.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverNearbyRideParamsV2 {

    private DriverRideToModelParams toModelParams;
    /**
     * user_cid
     * 司机id
     */
    private String userCid;

    /**
     * 经度
     */
    private String centerLongitude;

    /**
     * 纬度
     */
    private String centerLatitude;

    private int page;

    private int pageSize;

    private String couponSetIds;

    private int gray_type;

    private String aiTracker;

    private int search_type;

    /**
     * Starts as "{}", and getCommonParams also returns "{}" when null is stored, so callers never
     * see null here.
     */
    private String commonParams = "{}";

    public String getCommonParams() {
        return commonParams == null ? "{}" : commonParams;
    }

    public void setCommonParams(String commonParams) {
        this.commonParams = commonParams;
    }

    /**
     * Not a constructor argument; it stays 0 until setSortType is called.
     */
    private int sortType;

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSearch_type() {
        return search_type;
    }

    public DriverNearbyRideParamsV2(int gray_type,String userCid,
                                    String centerLongitude,
                                    String centerLatitude,
                                    int page,
                                    int pageSize,
                                    String aiTracker,
                                    String couponSetIds,
                                    int search_type) {
        this.gray_type = gray_type;
        this.userCid = userCid;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
        this.page = page;
        this.pageSize = pageSize;
        this.aiTracker = aiTracker;
        this.couponSetIds = couponSetIds;
        this.search_type = search_type;
    }

    public int getGray_type() {
        return gray_type;
    }


    public String getUserCid() {
        return userCid;
    }

    public String getLongitude() {
        return centerLongitude;
    }

    public String getLatitude() {
        return centerLatitude;
    }


    public int getPage() {
        return page;
    }


    public int getPageSize() {
        return pageSize;
    }

    public String getAi_tracker() {
        return aiTracker;
    }

    public String getCouponSetIds() {
        return couponSetIds;
    }


    public DriverRideToModelParams getToModelParams() {
        return toModelParams;
    }

    public void setToModelParams(DriverRideToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }
}
