/*
 * Holds the query parameters for a driver's nearby-ride search: who is searching, the map centre,
 * paging, sort and filter choices, and an optional DriverRideToModelParams carrying page-building
 * state. Two constructors fill the fields at once, and setters let callers change most of them
 * afterwards. getParamsStr and getFuzzyParamsStr each join a different subset of the fields into
 * one string. Only getParamsStr also appends the attached toModelParams state. Several getter and
 * setter pairs use names that differ from the fields they touch, so find a field's accessors by
 * reading the bodies, not by matching names.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class DriverNearbyRideParams {

    /**
     * Neither constructor assigns this, so it is false until setDriverOrderFilter is called;
     * neither key string includes it.
     */
    private boolean isDriverOrderFilter;
    private String business;
    private String cardId;
    private int area_type;
    private int gray_type;
    private String aiTracker;
    private String filterBy;
    /**
     * user_cid
     * 司机id
     */
    private String userCid;
    /**
     * 排序字段
     */
    private String orderBy;
    /**
     * Read and written only through getTimeOrderBy and setTimeOrderBy, not through accessors named
     * after the field.
     */
    private int goTimeType;

    /**
     * 经度
     */
    private String centerLongitude;

    /**
     * 纬度
     */
    private String centerLatitude;

    /**
     * 排序规则
     */
    private int rideType;

    private String planStartDate;

    private int page;

    private int pageSize;

    /**
     * There is a getter but no setter, so the value is fixed by whichever constructor built the
     * object.
     */
    private int ecoRouteType;

    public int getEcoRouteType() {
        return ecoRouteType;
    }

    private String endPointList;

    public String getEndPointList() {
        return endPointList;
    }

    public void setEndPointList(String endPointList) {
        this.endPointList = endPointList;
    }

    private int search_type;

    /**
     * 出行方式
     */
    private int carpoolTypeChoose;
    private String tollFeeTypeListChoose;
    private String dateListChoose;

    private String ride_type_list;
    private String couponSetIds;
    /**
     * Package-private and null until setToModelParams is called; when set, its own getParamsStr
     * output is appended to the end of getParamsStr.
     */
    DriverRideToModelParams toModelParams;

    /**
     * Short form: gray_type, couponSetIds, search_type, carpoolTypeChoose, tollFeeTypeListChoose,
     * dateListChoose and area_type stay 0 or null and enter the key strings as "0" or "null"
     * unless set afterwards.
     */
    public DriverNearbyRideParams(String userCid,
                                  String orderBy,
                                  int goTimeType,
                                  String centerLongitude,
                                  String centerLatitude,
                                  int rideType,
                                  String planStartDate,
                                  String business,
                                  int page,
                                  int pageSize,
                                  String aiTracker,
                                  String filterBy,
                                  String cardId, int ecoRouteType,
                                  String endPointList,
                                  String ride_type_list) {
        this.userCid = userCid;
        this.orderBy = orderBy;
        this.goTimeType = goTimeType;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
        this.rideType = rideType;
        this.planStartDate = planStartDate;
        this.business = business;
        this.page = page;
        this.pageSize = pageSize;
        this.aiTracker = aiTracker;
        this.filterBy = filterBy;
        this.cardId = cardId;
        this.ecoRouteType = ecoRouteType;
        this.endPointList = endPointList;
        this.ride_type_list = ride_type_list;
    }

    /**
     * Sets every field except isDriverOrderFilter and toModelParams. The argument order differs
     * from the short constructor: gray_type comes first and couponSetIds sits between cardId and
     * ecoRouteType, so positional calls must be matched with care.
     */
    public DriverNearbyRideParams(int gray_type, String userCid,
                                  String orderBy,
                                  int goTimeType,
                                  String centerLongitude,
                                  String centerLatitude,
                                  int rideType,
                                  String planStartDate,
                                  String business,
                                  int page,
                                  int pageSize,
                                  String aiTracker,
                                  String filterBy,
                                  String cardId,
                                  String couponSetIds,
                                  int ecoRouteType,
                                  String endPointList, int search_type,
                                  int carpoolTypeChoose,
                                  String tollFeeTypeListChoose,
                                  String dateListChoose,
                                  int area_type,
                                  String ride_type_list) {
        this.gray_type = gray_type;
        this.userCid = userCid;
        this.orderBy = orderBy;
        this.goTimeType = goTimeType;
        this.centerLongitude = centerLongitude;
        this.centerLatitude = centerLatitude;
        this.rideType = rideType;
        this.planStartDate = planStartDate;
        this.business = business;
        this.page = page;
        this.pageSize = pageSize;
        this.aiTracker = aiTracker;
        this.filterBy = filterBy;
        this.cardId = cardId;
        this.couponSetIds = couponSetIds;
        this.ecoRouteType = ecoRouteType;
        this.endPointList = endPointList;
        this.search_type = search_type;
        this.carpoolTypeChoose = carpoolTypeChoose;
        this.tollFeeTypeListChoose = tollFeeTypeListChoose;
        this.dateListChoose = dateListChoose;
        this.area_type = area_type;
        this.ride_type_list = ride_type_list;
    }

    public boolean isDriverOrderFilter() {
        return isDriverOrderFilter;
    }

    public void setDriverOrderFilter(boolean driverOrderFilter) {
        isDriverOrderFilter = driverOrderFilter;
    }

    public int getSearch_type() {
        return search_type;
    }

    public void setSearch_type(int search_type) {
        this.search_type = search_type;
    }

    public void setRide_type_list(String ride_type_list) {
        this.ride_type_list = ride_type_list;
    }

    public String getRide_type_list() {
        return ride_type_list;
    }

    public String getFilterBy() {
        return filterBy;
    }

    public void setFilterBy(String filterBy) {
        this.filterBy = filterBy;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getTimeOrderBy() {
        return goTimeType;
    }

    public void setTimeOrderBy(int timeOrderBy) {
        this.goTimeType = timeOrderBy;
    }

    /**
     * Longitude and latitude accessors read and write centerLongitude and centerLatitude.
     */
    public String getLongitude() {
        return centerLongitude;
    }

    public void setLongitude(String centerLongitude) {
        this.centerLongitude = centerLongitude;
    }

    public String getLatitude() {
        return centerLatitude;
    }

    public void setLatitude(String centerLatitude) {
        this.centerLatitude = centerLatitude;
    }

    /**
     * Backed by rideType, the same value getParamsStr appends second.
     */
    public int getCarpoolOrderBy() {
        return rideType;
    }

    public void setCarpoolOrderBy(int carpoolOrderBy) {
        this.rideType = carpoolOrderBy;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getGray_type() {
        return gray_type;
    }

    public void setGray_type(int gray_type) {
        this.gray_type = gray_type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Backed by aiTracker, which getParamsStr includes and getFuzzyParamsStr leaves out.
     */
    public String getAi_tracker() {
        return aiTracker;
    }

    public void setAi_tracker(String ai_tracker) {
        this.aiTracker = ai_tracker;
    }

    public String getParamsStr() {
        // Values are appended with no separator: a null String becomes "null" and ints become
        // decimal digits. For example, userCid "u1", rideType 2, goTimeType 0 and a null orderBy
        // begin the result as "u120null".
        StringBuffer sb = new StringBuffer();
        sb.append(userCid);
        sb.append(rideType);
        sb.append(goTimeType);
        sb.append(orderBy);
        sb.append(planStartDate);
        sb.append(centerLongitude);
        sb.append(centerLatitude);
        sb.append(page);
        sb.append(pageSize);
        sb.append(business);
        sb.append(aiTracker);
        sb.append(filterBy);
        sb.append(couponSetIds);
        sb.append(ecoRouteType);
        sb.append(endPointList);
        sb.append(search_type);
        sb.append(dateListChoose);
        sb.append(tollFeeTypeListChoose);
        sb.append(area_type);
        sb.append(ride_type_list);
        // A null toModelParams appends "", so the result then ends at ride_type_list.
        return sb.append(toModelParams == null ? "" : toModelParams.getParamsStr()).toString();
    }

    /**
     * Unlike getParamsStr, this leaves out rideType, aiTracker, filterBy, search_type and
     * toModelParams, and adds carpoolTypeChoose. It also puts orderBy before goTimeType. Neither
     * string includes cardId or gray_type.
     */
    public String getFuzzyParamsStr() {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(userCid);
            sb.append(orderBy);
            sb.append(goTimeType);
            sb.append(planStartDate);
            sb.append(centerLongitude);
            sb.append(centerLatitude);
            sb.append(page);
            sb.append(pageSize);
            sb.append(business);
            sb.append(ecoRouteType);
            sb.append(endPointList);
            sb.append(couponSetIds);
            sb.append(carpoolTypeChoose);
            sb.append(dateListChoose);
            sb.append(tollFeeTypeListChoose);
            sb.append(area_type);
            sb.append(ride_type_list);
        } catch (Throwable e) {
            return sb.toString();
        }
        return sb.toString();
    }

    public int getCarpoolTypeChoose() {
        return carpoolTypeChoose;
    }

    public void setCarpoolTypeChoose(int carpoolTypeChoose) {
        this.carpoolTypeChoose = carpoolTypeChoose;
    }

    public String getTollFeeTypeListChoose() {
        return tollFeeTypeListChoose;
    }

    public void setTollFeeTypeListChoose(String tollFeeTypeListChoose) {
        this.tollFeeTypeListChoose = tollFeeTypeListChoose;
    }

    public String getDateListChoose() {
        return dateListChoose;
    }

    public void setDateListChoose(String dateListChoose) {
        this.dateListChoose = dateListChoose;
    }

    public int getArea_type() {
        return area_type;
    }

    public void setArea_type(int area_type) {
        this.area_type = area_type;
    }

    public String getCouponSetIds() {
        return couponSetIds;
    }

    public void setCouponSetIds(String couponSetIds) {
        this.couponSetIds = couponSetIds;
    }

    public DriverRideToModelParams getToModelParams() {
        return toModelParams;
    }

    public void setToModelParams(DriverRideToModelParams toModelParams) {
        this.toModelParams = toModelParams;
    }
}
