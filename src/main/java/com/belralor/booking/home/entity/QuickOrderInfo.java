/*
 * Holds the parameters of one order being put together on the quick booking page: start and end
 * points, the planned start time with its type and range, passenger counts, the selected package
 * and station, and flags recording where the order came from. Most members are plain getters and
 * setters. setStartAddress also stamps the device's current location source and accuracy onto the
 * start point, through setLocation. The object is Serializable, but the Bundle is transient and is
 * not written. clone is the shallow Object.clone, so a copy shares its address, package, station
 * and ad objects with the original.
 */
package com.belralor.booking.home.entity;

import android.os.Bundle;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideStationEntity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.RidePkgInfoEntity;
import com.belralor.booking.map.utils.LocationManager;

import java.io.Serializable;

/**
 * 快速预订页面本次发单参数Model
 */
public class QuickOrderInfo implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID lets earlier serialized instances still be read. If this value
     * changes, deserializing bytes written with the old value throws InvalidClassException.
     */
    private static final long serialVersionUID = 6533218779176983930L;
    // 目的地数据
    private MapPointEntity endAddress;
    // 是否为系统推荐的目的地（地址是否是由系统自动填充出来的）
    private boolean isEndAddressRecommendedByServer;
    // 出发地数据
    private MapPointEntity startAddress;
    // 订单计划出发时间
    private String planStartTime = "";
    // 出发时间类型
    private int startTimeType;
    // 出行人数
    private int passengerNumber;
    private String selectDeadLineTime;//选择过的截止报名时间

    // 套餐内容
    private RidePkgInfoEntity packageEntity;

    /**
     * Java serialization skips this field, so a deserialized copy has a null bundle. clone still
     * copies the reference, so a cloned copy shares the same Bundle.
     */
    private transient Bundle bundle;

    //关联单模式
    private int orderTypeV950;
    //站点实体类
    private RideStationEntity rideStation;
    private int businessType;
    private String  orderLocId; // 坐标唯一标识
    private int isRetryPlace;


    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Declared below its accessors, which makes no difference in Java. It is a plain int that
     * reads 0 until setWorkType is called.
     */
    private int workType;
    private AdEntity map_boot_ad;
    // 选中的位置
    private int selectPosition;
    //是否接受多人拼，默认true
    private boolean isAcceptMore = true;

    /**
     * Left null until set, unlike planStartTime and planStartTimeStr, which start as empty
     * strings.
     */
    private String interPlanStartTime;
    private String interPlanEndTime;

    // 出发时间范围
    private int startTimeRange = -1;

    /**
     * Starts as "" rather than null, so its getter can be used without a null check, provided it
     * is never set to null.
     */
    private String planStartTimeStr = "";
    //时间类型
    private int timeType = -1;

    //预估高速费
    private int highWayFee;
    //高速费选择状态
    private int highWaySelect = -1;
    //是否自动弹出选择时间
    private boolean autoShowSelectTime = false;
    // 来源类型
    private int fromType;
    /**
     * Plain int with no initializer, so it reads 0 until setPickByMeter is called.
     */
    private int pickByMeter;
    //是否立即出发
    private boolean isPlanStartNow = false;
    // 场景
    private String ddScene = "";
    /**
     * 服务端下发的bottom
     */
    private String bottomString;
    /**
     * 服务端下发的tab描述
     */
    private String tab_desc = "";
    /**
     * 是否来自重新预订
     */
    private boolean isFromReBook = false;

    /**
     * May be null, but getRemarks hides this by returning "" in that case.
     */
    private String remarks;//备注
    /**
     * 是否来自取消后的推送
     */
    private boolean isFromAfterCancelPush = false;
    /**
     * Starts as "" and last_is_station_ride starts as 0, so both read as "nothing recorded" until
     * setters run.
     */
    private String last_cancel_ride_id = "";
    private int last_is_station_ride = 0;
    //出行方式
    private String rideMixType = "";
    //代叫车手机号
    private String mVicariousPhoneNormal = "";
    //各类乘客人数
    private int adultNum;
    private int juniorNum;
    private int childNum;
    private int babyNum;
    // 是否有顺路好友
    private int hasSameWayFriends;
    //自动报价状态
    private int autoBiddingState;

    //是否出租车取消
    private boolean isTaxiCancel;

    public String getDdScene() {
        return ddScene;
    }

    public void setDdScene(String ddScene) {
        this.ddScene = ddScene;
    }

    public boolean isFromAfterCancelPush() {
        return isFromAfterCancelPush;
    }

    public void setFromAfterCancelPush(boolean fromAfterCancelPush) {
        isFromAfterCancelPush = fromAfterCancelPush;
    }

    public boolean isFromReBook() {
        return isFromReBook;
    }

    public void setFromReBook(boolean fromReBook) {
        isFromReBook = fromReBook;
    }

    public boolean isTaxiCancel() {
        return isTaxiCancel;
    }

    public void setTaxiCancel(boolean taxiCancel) {
        isTaxiCancel = taxiCancel;
    }

    /**
     * Only the addresses, time fields, passenger number and package appear in the output. Remarks,
     * phone, per-category passenger counts and the other flags are left out of logs that use it.
     */
    @Override
    public String toString() {
        return "QuickOrderInfo{" +
                "startAddress=" + startAddress +
                ", endAddress=" + endAddress +
                ", isEndAddressRecommendedByServer=" + isEndAddressRecommendedByServer +
                ", planStartTime='" + planStartTime + '\'' +
                ", startTimeType=" + startTimeType +
                ", startTimeRange=" + startTimeRange +
                ", passengerNumber=" + passengerNumber +
                ", packageEntity=" + packageEntity +
                '}';
    }

    /**
     * Reassigns the same values the field initializers already gave. Before any setter runs, these
     * strings are non-null and timeType and startTimeRange read -1.
     */
    public QuickOrderInfo() {
        ddScene = "";
        tab_desc = "";
        rideMixType = "";
        timeType = -1;
        startTimeRange = -1;
        mVicariousPhoneNormal = "";
    }

    /**
     * Field initializers still run here, so ddScene, timeType and the other defaulted fields hold
     * their initial values. The start address is assigned directly, not through setStartAddress,
     * so setLocation is not run and the point gets no location type or accuracy.
     */
    public QuickOrderInfo(MapPointEntity startAddress, MapPointEntity endAddress,
                          boolean isEndAddressRecommendedByServer, String planStartTime,
                          int startTimeType, int passengerNumber,
                          RidePkgInfoEntity packageEntity) {
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.isEndAddressRecommendedByServer = isEndAddressRecommendedByServer;
        this.planStartTime = planStartTime;
        this.startTimeType = startTimeType;
        this.passengerNumber = passengerNumber;
        this.packageEntity = packageEntity;
    }

    /**
     * Copies the location source and accuracy of the current location from the LocationManager
     * singleton onto the given point. It does nothing when the point is null or no current
     * location exists. Any exception is swallowed, so setStartAddress never fails because of
     * location lookup.
     */
    private void setLocation(MapPointEntity pointEntity) {
        try {
            if (null != pointEntity && null != LocationManager.getInstance().getCurrentLocation())
            {
                // 将当前定位来源映射为地址的定位类型
                int scr = LocationManager.getInstance().getCurrentLocation().locationType;
                // A source of 1 maps to location type 1, and a source of 9 maps to type 2. Every
                // other value maps to 0; for example, a current location with locationType 9
                // leaves the point with locationType 2.
                switch (scr)
                {
                    case 1:
                        pointEntity.setLocationType(1);
                        break;
                    case 9:
                        pointEntity.setLocationType(2);
                        break;
                    default:
                        pointEntity.setLocationType(0);
                        break;
                }
                // The accuracy is stored on the point in its String.valueOf form, not as a number.
                pointEntity.setLocationAccuracy(String.valueOf(LocationManager.getInstance().getCurrentLocation().getAccuracy()));
            }
        }catch (Exception ignored)
        {
        }
    }

    public boolean isEndAddressRecommendedByServer() {
        return isEndAddressRecommendedByServer;
    }

    public void setEndAddressRecommendedByServer(boolean endAddressRecommendedByServer) {
        isEndAddressRecommendedByServer = endAddressRecommendedByServer;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(int adultNum) {
        this.adultNum = adultNum;
    }

    public int getJuniorNum() {
        return juniorNum;
    }

    public void setJuniorNum(int juniorNum) {
        this.juniorNum = juniorNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public int getBabyNum() {
        return babyNum;
    }

    public void setBabyNum(int babyNum) {
        this.babyNum = babyNum;
    }


    public int getHighWayFee() {
        return highWayFee;
    }

    public void setHighWayFee(int highWayFee) {
        this.highWayFee = highWayFee;
    }

    public String getBottomString() {
        return bottomString;
    }

    public void setBottomString(String bottomString) {
        this.bottomString = bottomString;
    }

    public String getTab_desc() {
        return tab_desc;
    }

    public void setTab_desc(String tab_desc) {
        this.tab_desc = tab_desc;
    }

    public boolean isPlanStartNow() {
        return isPlanStartNow;
    }

    public void setPlanStartNow(boolean planStartNow) {
        isPlanStartNow = planStartNow;
    }

    /**
     * Returns the field declared further down with setSeatsCount, which reads 0 until set.
     */
    public int getSeatsCount() {
        return seatsCount;
    }

    public int getHighWaySelect() {
        return highWaySelect;
    }

    public void setHighWaySelect(int highWaySelect) {
        this.highWaySelect = highWaySelect;
    }

    public int getStartTimeRange() {
        return startTimeRange;
    }

    public void setStartTimeRange(int startTimeRange) {
        this.startTimeRange = startTimeRange;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setSeatsCount(int seatsCount) {
        this.seatsCount = seatsCount;
    }

    /**
     * The field has no initializer and may be set to null, so the getter turns null into "" and
     * callers never receive null.
     */
    public String getSelectDeadLineTime() {
        if (selectDeadLineTime == null)
            return "";
        return selectDeadLineTime;
    }

    public void setSelectDeadLineTime(String selectDeadLineTime) {
        this.selectDeadLineTime = selectDeadLineTime;
    }

    private int seatsCount;//选择的座位数


    public MapPointEntity getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(MapPointEntity endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Writes the select type onto the end address object itself, not onto a copy held here. It
     * does nothing if no end address is set yet, so setEndAddress must come first. Clones share
     * the same point and see the change.
     */
    public void setEndSelectType(int type) {
        MapPointEntity endAddress = this.endAddress;
        if (endAddress != null) {
            endAddress.setSelect_type(type);
        }
    }


    public MapPointEntity getStartAddress() {
        return startAddress;
    }

    /**
     * The passed entity is stored by reference and then changed by setLocation, so the caller's
     * object gains the location type and accuracy too. Passing null stores null and skips the
     * stamping.
     */
    public void setStartAddress(MapPointEntity startAddress) {
        this.startAddress = startAddress;
        setLocation(startAddress);
    }

    /**
     * Like setEndSelectType, this changes the shared start point object and does nothing until
     * setStartAddress has supplied a non-null point.
     */
    public void setStartSelectType(int type) {
        MapPointEntity startAddress = this.startAddress;
        if (startAddress != null) {
            startAddress.setSelect_type(type);
        }
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public int getStartTimeType() {
        return startTimeType;
    }

    public void setStartTimeType(int startTimeType) {
        this.startTimeType = startTimeType;
    }

    public int getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(int passengerNumber) {
        this.passengerNumber = passengerNumber;
    }


    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns "" in place of a null remark, so callers can concatenate or send it without a null
     * check.
     */
    public String getRemarks() {
        if (this.remarks == null) {
            return "";
        }
        return this.remarks;
    }

    /**
     * Returns null after deserialization, because the field is transient, and also when setBundle
     * was never called.
     */
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }


    public int getOrderTypeV950() {
        return orderTypeV950;
    }

    public void setOrderTypeV950(int orderTypeV950) {
        this.orderTypeV950 = orderTypeV950;
    }


    public RideStationEntity getRideStation() {
        return rideStation;
    }

    public void setRideStation(RideStationEntity rideStation) {
        this.rideStation = rideStation;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getOrderLocId() {
        return orderLocId;
    }

    public void setOrderLocId(String orderLocId) {
        this.orderLocId = orderLocId;
    }

    public AdEntity getMap_boot_ad() {
        return map_boot_ad;
    }

    public void setMap_boot_ad(AdEntity map_boot_ad) {
        this.map_boot_ad = map_boot_ad;
    }

    public boolean isAcceptMore() {
        return isAcceptMore;
    }

    public void setAcceptMore(boolean acceptMore) {
        isAcceptMore = acceptMore;
    }

    public String getInterPlanStartTime() {
        return interPlanStartTime;
    }

    public void setInterPlanStartTime(String interPlanStartTime) {
        this.interPlanStartTime = interPlanStartTime;
    }

    public String getInterPlanEndTime() {
        return interPlanEndTime;
    }

    public void setInterPlanEndTime(String interPlanEndTime) {
        this.interPlanEndTime = interPlanEndTime;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }


    public int getPickByMeter() {
        return pickByMeter;
    }

    public void setPickByMeter(int pickByMeter) {
        this.pickByMeter = pickByMeter;
    }

    public int getIsRetryPlace() {
        return isRetryPlace;
    }

    public void setIsRetryPlace(int isRetryPlace) {
        this.isRetryPlace = isRetryPlace;
    }

    public String getRideMixType() {
        return rideMixType;
    }

    public void setRideMixType(String rideMixType) {
        this.rideMixType = rideMixType;
    }

    public String getmVicariousPhoneNormal() {
        return mVicariousPhoneNormal;
    }

    public void setmVicariousPhoneNormal(String mVicariousPhoneNormal) {
        this.mVicariousPhoneNormal = mVicariousPhoneNormal;
    }

    public void setAutoShowSelectTime(boolean autoShowSelectTime) {
        this.autoShowSelectTime = autoShowSelectTime;
    }

    public boolean isAutoShowSelectTime() {
        return autoShowSelectTime;
    }

    public void setAutoBiddingState(int autoBiddingState) {
        this.autoBiddingState = autoBiddingState;
    }

    public int getAutoBiddingState(){
        return autoBiddingState;
    }

    public int getHasSameWayFriends() {
        return hasSameWayFriends;
    }

    public void setHasSameWayFriends(int hasSameWayFriends) {
        this.hasSameWayFriends = hasSameWayFriends;
    }



    public void setLast_cancel_ride_id(String last_cancel_ride_id) {
        this.last_cancel_ride_id = last_cancel_ride_id;
    }

    public String getLast_cancel_ride_id() {
        return last_cancel_ride_id;
    }


    public String getPlanStartTimeStr() {
        return planStartTimeStr;
    }

    public void setPlanStartTimeStr(String planStartTimeStr) {
        this.planStartTimeStr = planStartTimeStr;
    }

    public int getLast_is_station_ride() {
        return last_is_station_ride;
    }

    public void setLast_is_station_ride(int last_is_station_ride) {
        this.last_is_station_ride = last_is_station_ride;
    }

    public RidePkgInfoEntity getPackageEntity() {
        return packageEntity;
    }

    public void setPackageEntity(RidePkgInfoEntity packageEntity) {
        this.packageEntity = packageEntity;
    }


    /**
     * Object.clone copies each field's value, so primitives and strings are independent, but the
     * address points, package, station, ad and bundle are shared with the original. Callers must
     * cast the result. Because the class implements Cloneable, super.clone will not throw the
     * declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
