/*
 * Holds the inputs of a search around a centre point. These are the centre coordinates kept as
 * strings, the user and route ids, sort and time choices, several filters passed as single
 * strings, paging values and a nested DriverRideToModelParams. The long constructor fills most
 * fields; toModelParams and isDriverOrderFilter are set only through setters. getParamsStr and
 * getFuzzyParamsStr flatten the values into one string each. The fuzzy string leaves out several
 * fields, so two requests that differ only in those fields produce the same fuzzy string.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverNearbyInterRideParams {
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
     * 目标城市，车主可选
     */
    private Integer destCity;
    /**
     * 排序类型 0默认 1缴纳车老的在前 2时间最早的在前
     */
    private int orderBy;
    /**
     * Has no getter or setter under its own name: getCarpoolOrderBy and setCarpoolOrderBy read and
     * write it. It is a separate value from orderBy, which has its own accessors.
     */
    private int rideType;
    /**
     * 时间搜索 0今天 1明天
     */
    private int goTimeType;
    /**
     * 调用平台来源 1：android 2：ios
     */
    private String pageSource;
    /**
     * This field and the list-like filters below are single strings stored as given; nothing in
     * this class splits, parses or validates them.
     */
    private String couponSetIds;
    private String dateListChoose;//时间 2018-05-30,2018-05-31
    private String tollFeeTypeListChoose;//价格 1, 2, 3, 4, 5
    private int carpoolTypeChoose;//1, 2, 3, 4, 5

    private String ride_type_list;
    private int area_type;//搜索类型
    private String dest_end_point_list;
    private String dest_area_list;//行政区

    /**
     * Package-private and not set by the constructor, so it is null until setToModelParams runs.
     * getParamsStr then adds an empty string for it, and getFuzzyParamsStr ignores it entirely.
     */
    DriverRideToModelParams toModelParams;

    private String cardId;
    /**
     * page and pageSize are stored unchecked, so zero or negative values pass straight into both
     * string methods.
     */
    private int page;
    private int pageSize;
    private String destEndCityList;
    private int ecoRouteType;
    private int search_type;
    private String planStartDate;
    private String aiTrackInfo;

    /**
     * False unless setDriverOrderFilter is called. Neither string method includes it, and neither
     * includes gray_type.
     */
    private boolean isDriverOrderFilter;  //车主接单列表顶部过滤

    /**
     * The argument order differs from the field order and places Strings and ints of the same type
     * side by side, for example userCid and routeId, or tollFeeTypeListChoose and dateListChoose.
     * A swapped pair therefore compiles without error. toModelParams and isDriverOrderFilter are
     * left at null and false.
     */
    public DriverNearbyInterRideParams(int gray_type, String centerLongitude, String centerLatitude, int orderBy, int goTimeType, int rideType, String userCid, String routeId, long routeType, Integer destCity, String pageSource, String aiTrackInfo, int page, int pageSize, String cardId, String couponSetIds, String planStartDate, int ecoRouteType, String destEndCityList, int search_type, int carpoolTypeChoose, String tollFeeTypeListChoose, String dateListChoose,
                                      int area_type, String dest_area_list, String dest_end_point_list, String ride_type_list) {
        this.gray_type = gray_type;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
        this.orderBy = orderBy;
        this.goTimeType = goTimeType;
        this.rideType = rideType;
        this.userCid = userCid;
        this.routeId = routeId;
        this.routeType = routeType;
        this.destCity = destCity;
        this.pageSource = pageSource;
        this.aiTrackInfo = aiTrackInfo;
        this.page = page;
        this.pageSize = pageSize;
        this.cardId = cardId;
        this.planStartDate = planStartDate;
        this.ecoRouteType = ecoRouteType;
        this.destEndCityList = destEndCityList;
        this.couponSetIds = couponSetIds;
        this.search_type = search_type;
        this.carpoolTypeChoose = carpoolTypeChoose;
        this.tollFeeTypeListChoose = tollFeeTypeListChoose;
        this.dateListChoose = dateListChoose;
        this.area_type = area_type;
        this.dest_area_list = dest_area_list;
        this.dest_end_point_list = dest_end_point_list;
        this.ride_type_list = ride_type_list;
    }

    public String getAiTrackInfo() {
        return aiTrackInfo;
    }

    public int getArea_type() {
        return area_type;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * Returns rideType; orderBy is read through getOrderBy.
     */
    public int getCarpoolOrderBy() {
        return this.rideType;
    }

    public int getCarpoolTypeChoose() {
        return carpoolTypeChoose;
    }

    public String getCenterLatitude() {
        return centerLatitude;
    }

    public String getCenterLongitude() {
        return centerLongitude;
    }

    public String getCouponSetIds() {
        return couponSetIds;
    }

    public String getDateListChoose() {
        return dateListChoose;
    }

    public Integer getDestCity() {
        return destCity;
    }

    public String getDestEndCityList() {
        return destEndCityList;
    }

    public String getDest_area_list() {
        return dest_area_list;
    }

    public String getDest_end_point_list() {
        return dest_end_point_list;
    }

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    /**
     * Appends a subset of the fields with no separators and in a different order from
     * getParamsStr. It leaves out rideType, aiTrackInfo, search_type, cardId and toModelParams.
     * StringBuffer writes null references as "null": with userCid "u1", routeId null, routeType 0,
     * destCity null and orderBy 2, the result begins "u1null0null2".
     */
    public String getFuzzyParamsStr() {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(userCid);
            buffer.append(routeId);
            buffer.append(routeType);
            buffer.append(destCity);
            buffer.append(orderBy);
            buffer.append(goTimeType);
            buffer.append(planStartDate);
            buffer.append(pageSource);
            buffer.append(page);
            buffer.append(pageSize);
            buffer.append(ecoRouteType);
            buffer.append(destEndCityList);
            buffer.append(couponSetIds);
            buffer.append(carpoolTypeChoose);
            buffer.append(dateListChoose);
            buffer.append(tollFeeTypeListChoose);
            buffer.append(area_type);
            buffer.append(dest_area_list);
            buffer.append(dest_end_point_list);
            buffer.append(ride_type_list);
            buffer.append(centerLongitude);
            buffer.append(centerLatitude);
        } catch (Throwable e) {

        }
        // If an append throws, the Throwable is swallowed and the text built up to that point is
        // returned.
        return buffer.toString();
    }

    public int getGray_type() {
        return gray_type;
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

    public String getPageSource() {
        return pageSource;
    }

    /**
     * Concatenates 26 fields plus the nested toModelParams string with no separators, so field
     * boundaries are lost. For example, userCid "12" with routeId "3" starts the string the same
     * way as userCid "1" with routeId "23". Null Strings and a null destCity are written as
     * "null".
     */
    public String getParamsStr() {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(userCid);
            buffer.append(routeId);
            buffer.append(routeType);
            buffer.append(destCity);
            buffer.append(orderBy);
            buffer.append(rideType);
            buffer.append(goTimeType);
            buffer.append(pageSource);
            buffer.append(aiTrackInfo);
            buffer.append(page);
            buffer.append(pageSize);
            buffer.append(couponSetIds);
            buffer.append(planStartDate);
            buffer.append(ecoRouteType);
            buffer.append(destEndCityList);
            buffer.append(search_type);
            buffer.append(dateListChoose);
            buffer.append(tollFeeTypeListChoose);
            buffer.append(area_type);
            buffer.append(dest_area_list);
            buffer.append(dest_end_point_list);
            buffer.append(ride_type_list);
            buffer.append(centerLongitude);
            buffer.append(centerLatitude);
            buffer.append(cardId);
            buffer.append(carpoolTypeChoose);
            // A null toModelParams adds nothing, so it gives the same result as an instance whose
            // getParamsStr is empty.
            buffer.append(toModelParams == null ? "" : toModelParams.getParamsStr());
        } catch (Throwable e) {

        }
        // toModelParams.getParamsStr is the only call here into another class. If it or any append
        // throws, the error is swallowed and the partial string built so far is returned.
        return buffer.toString();
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public String getRide_type_list() {
        return ride_type_list;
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

    /**
     * Returns goTimeType; setTimeOrderBy is the only way to write it after construction.
     */
    public int getTimeOrderBy() {
        return this.goTimeType;
    }

    public DriverRideToModelParams getToModelParams() {
        return toModelParams;
    }

    public String getTollFeeTypeListChoose() {
        return tollFeeTypeListChoose;
    }

    public String getUserCid() {
        return userCid;
    }

    public boolean isDriverOrderFilter() {
        return isDriverOrderFilter;
    }

    public void setAiTrackInfo(String aiTrackInfo) {
        this.aiTrackInfo = aiTrackInfo;
    }

    public void setArea_type(int area_type) {
        this.area_type = area_type;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Writes rideType; the class has no setRideType.
     */
    public void setCarpoolOrderBy(int paramCarpoolOrderBy) {
        this.rideType = paramCarpoolOrderBy;
    }

    public void setCarpoolTypeChoose(int carpoolTypeChoose) {
        this.carpoolTypeChoose = carpoolTypeChoose;
    }

    public void setCenterLatitude(String centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    public void setCenterLongitude(String centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public void setCouponSetIds(String couponSetIds) {
        this.couponSetIds = couponSetIds;
    }

    public void setDateListChoose(String dateListChoose) {
        this.dateListChoose = dateListChoose;
    }

    public void setDestCity(Integer destCity) {
        this.destCity = destCity;
    }

    public void setDestEndCityList(String destEndCityList) {
        this.destEndCityList = destEndCityList;
    }

    public void setDest_area_list(String dest_area_list) {
        this.dest_area_list = dest_area_list;
    }

    public void setDest_end_point_list(String dest_end_point_list) {
        this.dest_end_point_list = dest_end_point_list;
    }

    public void setDriverOrderFilter(boolean driverOrderFilter) {
        isDriverOrderFilter = driverOrderFilter;
    }

    public void setEcoRouteType(int ecoRouteType) {
        this.ecoRouteType = ecoRouteType;
    }

    public void setGray_type(int gray_type) {
        this.gray_type = gray_type;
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

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }


    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public void setRide_type_list(String ride_type_list) {
        this.ride_type_list = ride_type_list;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setRouteType(long routeType) {
        this.routeType = routeType;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    public void setTimeOrderBy(int paramTimeOrderBy) {
        this.goTimeType = paramTimeOrderBy;
    }

    public void setToModelParams(DriverRideToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }

    public void setTollFeeTypeListChoose(String tollFeeTypeListChoose) {
        this.tollFeeTypeListChoose = tollFeeTypeListChoose;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }


}
