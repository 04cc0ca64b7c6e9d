/*
 * Holds the data of one carpool ride for an API response. It extends NewGeneralOtherRideEntity
 * with pricing, route, timing, status, car, passenger and payment fields, plus a list of further
 * rides in other_ride. Most accessors are plain reads and writes, but many String getters turn
 * null into an empty string. Several getters resolve a value at read time: the nested progress
 * object overrides arrival time, car position, points and remaining distance and time, and the
 * mappingId/mapping_id and needPayAmount/needPayAmountFen field pairs are merged. Because this
 * resolution happens only in the getters, setters may be called in any order, and a read reflects
 * only the state at that moment.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.entity.CarCurrentPoint;
import com.tortelix.order.service.logic.entity.JuHeSelectChannels;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;

import java.util.List;

public class NewGeneralRideEntity extends NewGeneralOtherRideEntity {

    private int maxPriceFen;
    private int minPriceFen;
    private int isRealTime;
    private String head_tips;
    private String tail_tips;
    private String carNo;
    private List<String> aggregateTypes;
    private String plan_start_time_from;
    private String plan_start_time_to;
    private String distance;
    private String duration;
    private String endLongitude;
    private String endLatitude;
    private int state;
    private String autobid_status;
    private int return_route;
    private long arriveStartTime;
    private int deduction_amount;
    private String plan_start_time;
    private String real_time;
    private NavigationEntity navigation;
    private Integer ride_price;
    private int is_mask;
    private boolean detail_flag;
    private int time_scale_mins;
    private int station_status;
    private long departureTime;
    private MapPointEntity start_point;
    private String driver_arrival_startpoi_time;
    private String status;
    private String startLongitude;
    private String detail;
    /**
     * Preferred source for getMappingId; an empty string here counts as absent, so mapping_id is
     * used instead.
     */
    private String mappingId;
    /**
     * Fallback read by getMappingId only when mappingId is null or empty; no getter returns this
     * field on its own.
     */
    private String mapping_id;
    /**
     * Returned by getNeedPayAmount only while needPayAmountFen is zero or negative.
     */
    private int needPayAmount;
    private String startLatitude;
    private String state_des;
    private long last_route_id;
    private String rideEndTime;
    private String channel;
    private List<JuHeSelectChannels> selectChannels;
    private CarItemEntity car_info;
    private String passenger_name;
    private int subtype;
    private int deduction_type;
    private String priceType;
    private boolean isElectricity;
    private EnrouteMultiEntity enrouteMulti;
    private RideCompensationEntity rideCompensation;
    /**
     * Takes precedence in getNeedPayAmount whenever it is above zero.
     */
    private int needPayAmountFen;
    private boolean highway_fee_auto_deduct;
    private String status_content;
    private String payment_sumary;
    private String ride_sub_type;
    private int empty_seat_num;
    private CarCurrentPoint carPoint;
    private int pointsAvailable;
    private int remainingDistance;
    private int remainingTime;
    private String route_match_status;
    private int highWayPrice;
    private V3UserSimpleInfoEntity passenger_user_info;
    /**
     * When non-null, this object supplies the values read by getArriveStartTime, getCarPoint,
     * getPointsAvailable, getRemainingDistance and getRemainingTime, each with its own rule for
     * when it wins over the matching field of this class.
     */
    private PassengerTodoProgressVO progress;
    private int group_status;
    private String same_way_driver_content;
    private String title;
    private String rideType;
    private String acceptedType;
    private String specialStatus;
    private int multi_ride_status;
    private int review_closed;
    private HighwaySubsidyEntity highwaySubsidyInfo;
    private int type;
    private int returnRideColorType;
    private int link_type;
    private int role;
    private int time_type;
    private int unirideStatus;
    private List<PRideMixPay> rideMixPayList;
    private int repliedRides;
    private int auto_bidding_route;
    /**
     * Elements have the parent type, so they carry only the fields of NewGeneralOtherRideEntity,
     * not the extra fields declared in this class.
     */
    private List<NewGeneralOtherRideEntity> other_ride;
    private int rideStatusType;
    private int is_single;
    private MapPointEntity end_point;

    /**
     * Null becomes an empty string, so callers may call String methods on the result without a
     * null check; an empty value stays empty.
     */
    public String getRideType() {
        return rideType == null ? "" : rideType;
    }

    public void setRideType(String rideType) {
        this.rideType = rideType;
    }

    public int getMaxPriceFen() {
        return maxPriceFen;
    }

    public void setMaxPriceFen(int maxPriceFen) {
        this.maxPriceFen = maxPriceFen;
    }

    public int getMinPriceFen() {
        return minPriceFen;
    }

    public void setMinPriceFen(int minPriceFen) {
        this.minPriceFen = minPriceFen;
    }

    public String getHead_tips() {
        return head_tips;
    }

    public void setHead_tips(String head_tips) {
        this.head_tips = head_tips;
    }

    public String getTail_tips() {
        return tail_tips;
    }

    public void setTail_tips(String tail_tips) {
        this.tail_tips = tail_tips;
    }

    /**
     * Same null-to-empty rule as getRideType; the field itself keeps its null.
     */
    public String getCarNo() {
        return carNo == null ? "" :carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * Returns the stored list reference, possibly null, so changes made through it change this
     * object.
     */
    public List<String> getAggregateTypes() {
        return aggregateTypes;
    }

    public void setAggregateTypes(List<String> aggregateTypes) {
        this.aggregateTypes = aggregateTypes;
    }

    /**
     * Null becomes an empty string; any other text, blank text included, is returned as stored.
     */
    public String getPlan_start_time_from() {
        return plan_start_time_from == null ? "" : plan_start_time_from;
    }

    public void setPlan_start_time_from(String plan_start_time_from) {
        this.plan_start_time_from = plan_start_time_from;
    }

    public String getPlan_start_time_to() {
        return plan_start_time_to == null ? "" : plan_start_time_to;
    }

    public void setPlan_start_time_to(String plan_start_time_to) {
        this.plan_start_time_to = plan_start_time_to;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Coordinates are kept as text; null becomes an empty string, and no numeric check or parsing
     * takes place here.
     */
    public String getEndLongitude() {
        return endLongitude == null ? "" : endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndLatitude() {
        return endLatitude == null ? "" : endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Unlike many String getters of this class, this one returns null as is.
     */
    public String getAutobid_status() {
        return autobid_status;
    }

    public void setAutobid_status(String autobid_status) {
        this.autobid_status = autobid_status;
    }

    public int getReturn_route() {
        return return_route;
    }

    public void setReturn_route(int return_route) {
        this.return_route = return_route;
    }

    /**
     * The progress value is used only when strictly positive; otherwise the own field is returned.
     * Example: a progress value of 0 with a field of 5000 gives 5000, a progress value of 8000
     * gives 8000 whatever the field holds, and a null progress always gives the field.
     */
    public long getArriveStartTime() {
        if (progress != null && progress.getArriveStartTime() > 0) {
            return progress.getArriveStartTime();
        }
        return arriveStartTime;
    }

    /**
     * The stored value is hidden by getArriveStartTime whenever progress holds an arrival time
     * above zero.
     */
    public void setArriveStartTime(long arriveStartTime) {
        this.arriveStartTime = arriveStartTime;
    }

    public String getSpecialStatus() {
        return specialStatus == null ? "" : specialStatus;
    }

    public void setSpecialStatus(String specialStatus) {
        this.specialStatus = specialStatus;
    }

    public int getDeduction_amount() {
        return deduction_amount;
    }

    public void setDeduction_amount(int deduction_amount) {
        this.deduction_amount = deduction_amount;
    }

    /**
     * Returned as stored, possibly null, unlike getPlan_start_time_from and getPlan_start_time_to,
     * which map null to an empty string.
     */
    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public NavigationEntity getNavigation() {
        return navigation;
    }

    public void setNavigation(NavigationEntity navigation) {
        this.navigation = navigation;
    }

    /**
     * Boxed Integer, so null is possible, and unboxing a null here to int throws a
     * NullPointerException.
     */
    public Integer getRide_price() {
        return ride_price;
    }

    public void setRide_price(Integer ride_price) {
        this.ride_price = ride_price;
    }

    /**
     * Returned as stored, possibly null; status_content and state_des are separate fields and are
     * not derived from it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null becomes an empty string, matching getStartLatitude, getEndLongitude and getEndLatitude.
     */
    public String getStartLongitude() {
        return startLongitude == null ? "" : startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartLatitude() {
        return startLatitude == null ? "" : startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Picks the first usable id: mappingId if it is neither null nor empty, else mapping_id, else
     * an empty string. Example: mappingId "" with mapping_id "m1" gives "m1", mappingId "a" with
     * mapping_id "m1" gives "a", and both null gives "". mapping_id is returned even when it is
     * itself empty.
     */
    public String getMappingId() {
        if (mappingId != null && !mappingId.isEmpty()) {
            return mappingId;
        }
        return mapping_id != null ? mapping_id : "";
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     * Returns the merged value from getMappingId, not the mapping_id field, so both getters always
     * give the same string and a non-empty mappingId hides whatever setMapping_id stored.
     */
    public String getMapping_id() {
        return getMappingId();
    }

    /**
     * Writes only the fallback field; the value shows through either getter only while mappingId
     * is null or empty.
     */
    public void setMapping_id(String mapping_id) {
        this.mapping_id = mapping_id;
    }

    public String getState_des() {
        return state_des;
    }

    public void setState_des(String state_des) {
        this.state_des = state_des;
    }

    /**
     * Null becomes an empty string; the stored field is left unchanged.
     */
    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public CarItemEntity getCar_info() {
        return car_info;
    }

    public void setCar_info(CarItemEntity car_info) {
        this.car_info = car_info;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    /**
     * Kept apart from the startLongitude and startLatitude strings; neither is derived from the
     * other in this class.
     */
    public MapPointEntity getStart_point() {
        return start_point;
    }

    public void setStart_point(MapPointEntity start_point) {
        this.start_point = start_point;
    }

    public boolean isDetail_flag() {
        return detail_flag;
    }

    public void setDetail_flag(boolean detail_flag) {
        this.detail_flag = detail_flag;
    }

    public int getIs_mask() {
        return is_mask;
    }

    public void setIs_mask(int is_mask) {
        this.is_mask = is_mask;
    }

    public int getStation_status() {
        return station_status;
    }

    public void setStation_status(int station_status) {
        this.station_status = station_status;
    }

    public String getDriver_arrival_startpoi_time() {
        return driver_arrival_startpoi_time;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public long getLast_route_id() {
        return last_route_id;
    }

    public void setLast_route_id(long last_route_id) {
        this.last_route_id = last_route_id;
    }

    public int getDeduction_type() {
        return deduction_type;
    }

    public void setDeduction_type(int deduction_type) {
        this.deduction_type = deduction_type;
    }

    public String getPriceType() {
        return priceType == null ? "" : priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public EnrouteMultiEntity getEnrouteMulti() {
        return enrouteMulti;
    }

    public void setEnrouteMulti(EnrouteMultiEntity enrouteMulti) {
        this.enrouteMulti = enrouteMulti;
    }

    public RideCompensationEntity getRideCompensation() {
        return rideCompensation;
    }

    public void setRideCompensation(RideCompensationEntity rideCompensation) {
        this.rideCompensation = rideCompensation;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * The field is named isElectricity while the accessors are isElectricity and setElectricity,
     * so under JavaBeans naming the property is called electricity.
     */
    public boolean isElectricity() {
        return isElectricity;
    }

    public void setElectricity(boolean electricity) {
        isElectricity = electricity;
    }

    /**
     * Chooses the fen field when it is above zero, else the plain amount. Example:
     * needPayAmountFen 0 with needPayAmount 15 gives 15, needPayAmountFen 1500 gives 1500 whatever
     * needPayAmount holds, and needPayAmountFen -1 also falls back to needPayAmount.
     */
    public int getNeedPayAmount() {
        return needPayAmountFen <= 0 ? needPayAmount : needPayAmountFen;
    }

    public void setNeedPayAmount(int needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    /**
     * Delegates to getNeedPayAmount, so both getters always return the same number and the raw
     * needPayAmountFen field is never read back by itself.
     */
    public int getNeedPayAmountFen() {
        return getNeedPayAmount();
    }

    /**
     * A value of zero or less leaves getNeedPayAmount reading the needPayAmount field.
     */
    public void setNeedPayAmountFen(int needPayAmountFen) {
        this.needPayAmountFen = needPayAmountFen;
    }

    public boolean isHighway_fee_auto_deduct() {
        return highway_fee_auto_deduct;
    }

    public void setHighway_fee_auto_deduct(boolean highway_fee_auto_deduct) {
        this.highway_fee_auto_deduct = highway_fee_auto_deduct;
    }

    public String getStatus_content() {
        return status_content;
    }

    public void setStatus_content(String status_content) {
        this.status_content = status_content;
    }

    public String getPayment_sumary() {
        return payment_sumary;
    }

    public void setPayment_sumary(String payment_sumary) {
        this.payment_sumary = payment_sumary;
    }


    public String getAcceptedType() {
        return acceptedType== null ? "" : acceptedType;
    }

    public void setAcceptedType(String acceptedType) {
        this.acceptedType = acceptedType;
    }

    public String getRide_sub_type() {
        return ride_sub_type;
    }

    public void setRide_sub_type(String ride_sub_type) {
        this.ride_sub_type = ride_sub_type;
    }

    public int getEmpty_seat_num() {
        return empty_seat_num;
    }

    public void setEmpty_seat_num(int empty_seat_num) {
        this.empty_seat_num = empty_seat_num;
    }

    /**
     * The car position from progress wins only when progress and its point are both non-null;
     * otherwise the own carPoint field is returned, and it may also be null.
     */
    public CarCurrentPoint getCarPoint() {
        if (progress != null && progress.getCarPoint() != null){
            return progress.getCarPoint();
        }
        return carPoint;
    }

    public void setCarPoint(CarCurrentPoint carPoint) {
        this.carPoint = carPoint;
    }

    /**
     * Progress wins whenever its value is non-zero, so unlike getArriveStartTime a negative
     * progress value is returned too. Example: a progress value of -2 gives -2, and a progress
     * value of 0 with a field of 30 gives 30.
     */
    public int getPointsAvailable() {
        if (progress != null && progress.getPointsAvailable() != 0){
            return progress.getPointsAvailable();
        }
        return pointsAvailable;
    }

    public void setPointsAvailable(int pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    /**
     * Whenever progress is non-null its value is returned, even zero; the own field is read only
     * when progress is null. Example: a progress value of 0 with a field of 1200 gives 0.
     */
    public int getRemainingDistance() {
        return progress != null ? progress.getRemainingDistance() : remainingDistance;
    }

    /**
     * Affects getRemainingDistance only while progress is null.
     */
    public void setRemainingDistance(int remainingDistance) {
        this.remainingDistance = remainingDistance;
    }

    /**
     * Same rule as getRemainingDistance: a non-null progress always wins, a value of zero
     * included.
     */
    public int getRemainingTime() {
        return progress != null ? progress.getRemainingTime() : remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getRideEndTime() {
        return rideEndTime;
    }

    public void setRideEndTime(String rideEndTime) {
        this.rideEndTime = rideEndTime;
    }

    public String getRoute_match_status() {
        return route_match_status;
    }

    public void setRoute_match_status(String route_match_status) {
        this.route_match_status = route_match_status;
    }

    public int getHighWayPrice() {
        return highWayPrice;
    }

    public void setHighWayPrice(int highWayPrice) {
        this.highWayPrice = highWayPrice;
    }

    public V3UserSimpleInfoEntity getPassenger_user_info() {
        return passenger_user_info;
    }

    public void setPassenger_user_info(V3UserSimpleInfoEntity passenger_user_info) {
        this.passenger_user_info = passenger_user_info;
    }

    public PassengerTodoProgressVO getProgress() {
        return progress;
    }

    /**
     * Setting progress never overwrites the own fields it overrides, so passing null makes the
     * five progress-backed getters fall back to those fields again.
     */
    public void setProgress(PassengerTodoProgressVO progress) {
        this.progress = progress;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public String getSame_way_driver_content() {
        return same_way_driver_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HighwaySubsidyEntity getHighwaySubsidyInfo() {
        return highwaySubsidyInfo;
    }

    public void setHighwaySubsidyInfo(HighwaySubsidyEntity highwaySubsidyInfo) {
        this.highwaySubsidyInfo = highwaySubsidyInfo;
    }

    public int getMulti_ride_status() {
        return multi_ride_status;
    }

    public void setMulti_ride_status(int multi_ride_status) {
        this.multi_ride_status = multi_ride_status;
    }

    public int getReview_closed() {
        return review_closed;
    }

    public void setReview_closed(int review_closed) {
        this.review_closed = review_closed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReturnRideColorType() {
        return returnRideColorType;
    }

    public void setReturnRideColorType(int returnRideColorType) {
        this.returnRideColorType = returnRideColorType;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    public List<JuHeSelectChannels> getSelectChannels() {
        return selectChannels;
    }

    public void setSelectChannels(List<JuHeSelectChannels> selectChannels) {
        this.selectChannels = selectChannels;
    }

    public int getIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(int isRealTime) {
        this.isRealTime = isRealTime;
    }

    public int getUnirideStatus() {
        return unirideStatus;
    }

    public void setUnirideStatus(int unirideStatus) {
        this.unirideStatus = unirideStatus;
    }

    public int getRepliedRides() {
        return repliedRides;
    }

    public void setRepliedRides(int repliedRides) {
        this.repliedRides = repliedRides;
    }

    public List<PRideMixPay> getRideMixPayList() {
        return rideMixPayList;
    }

    /**
     * Stores the given list reference as is; despite the parameter name, this is the list returned
     * by getRideMixPayList.
     */
    public void setRideMixPayList(List<PRideMixPay> rideStatusDisplayRes) {
        this.rideMixPayList = rideStatusDisplayRes;
    }

    public int getAuto_bidding_route() {
        return auto_bidding_route;
    }

    public void setAuto_bidding_route(int auto_bidding_route) {
        this.auto_bidding_route = auto_bidding_route;
    }

    public List<NewGeneralOtherRideEntity> getOther_ride() {
        return other_ride;
    }

    public void setOther_ride(List<NewGeneralOtherRideEntity> other_ride) {
        this.other_ride = other_ride;
    }

    public int getRideStatusType() {
        return rideStatusType;
    }

    public void setRideStatusType(int rideStatusType) {
        this.rideStatusType = rideStatusType;
    }

    public int getIs_single() {
        return is_single;
    }

    public void setIs_single(int is_single) {
        this.is_single = is_single;
    }

    /**
     * Kept apart from the endLongitude and endLatitude strings; neither is derived from the other
     * in this class.
     */
    public MapPointEntity getEnd_point() {
        return end_point;
    }

    public void setEnd_point(MapPointEntity end_point) {
        this.end_point = end_point;
    }

}
