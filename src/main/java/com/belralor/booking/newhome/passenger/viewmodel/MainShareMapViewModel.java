/*
 * Shares passenger-home map and card state among observers through public MutableLiveData fields,
 * each written by a matching setter or mark method with setValue, which LiveData requires on the
 * main thread. The mark methods post true as a signal: LiveData dispatches every setValue even
 * when the value repeats, and an observer that subscribes later still receives the last value.
 * setCardOffset and updateLocationAndRecommend pack their arguments into one params object so
 * observers receive them together.
 */
package com.belralor.booking.newhome.passenger.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;

import java.util.List;

import app.model.param.OffsetParams;
import app.model.param.RecommendParams;

public class MainShareMapViewModel extends BaseViewModel {
    //地图点位
    public MutableLiveData<MapPointEntity> mapPoint = new MutableLiveData<>();
    //城市id
    public MutableLiveData<Integer> cityId = new MutableLiveData<>();
    //周边车主
    public MutableLiveData<List<INearbyDriverInfo>> nearbyDrivers = new MutableLiveData<>();
    //拼车周边信息
    public MutableLiveData<CarpoolNearbyInfoEntity> carpoolNearbyInfo = new MutableLiveData<>();
    public MutableLiveData<MapPointEntity> targetPoint = new MutableLiveData<>();
    public MutableLiveData<Boolean> carpoolDataReady = new MutableLiveData<>();
    //卡片偏移
    public MutableLiveData<OffsetParams> cardOffset = new MutableLiveData<>();
    public MutableLiveData<String> cardType = new MutableLiveData<>();
    public MutableLiveData<Boolean> cardHidden = new MutableLiveData<>();
    //位置更新及推荐请求
    public MutableLiveData<RecommendParams> locationRequest = new MutableLiveData<>();
    public static final String RESET_CARD_ANIMATION = "RESET_CARD_ANIMATION";
    public static final String BEGIN_CARD_ANIMATION = "BEGIN_CARD_ANIMATION";
    // 车牌号
    public MutableLiveData<String> carNumber = new MutableLiveData<>();
    // 刷新请求标记
    public MutableLiveData<Boolean> reloadRequested = new MutableLiveData<>();
    // 卡片收起请求标记
    public MutableLiveData<Boolean> cardCollapseRequested = new MutableLiveData<>();
    // 是否拼车 乘客端
    public MutableLiveData<Boolean> homeCarpoolPassenger = new MutableLiveData<>();
    //卡片动画是否开启
    public MutableLiveData<Boolean> cardAnimationStarted = new MutableLiveData<>();

    /** 标记需要收起卡片 */
    public void markCardCollapseRequested() {
        // Repeated calls re-notify active observers even though the value stays true; no method
        // here sets it back to false.
        cardCollapseRequested.setValue(true);
    }

    /** 标记需要刷新 */
    public void markReloadRequested() {
        reloadRequested.setValue(true);
    }

    public void setCarNumber(String carNumber) {
        this.carNumber.setValue(carNumber);
    }

    public MutableLiveData<String> getCarNumber() {
        return carNumber;
    }

    public MutableLiveData<Integer> getCityId() {
        return cityId;
    }

    public MutableLiveData<Boolean> getReloadRequested() {
        return reloadRequested;
    }

    public MutableLiveData<Boolean> getCardCollapseRequested() {
        return cardCollapseRequested;
    }

    /**
     * Replaces the LiveData object itself rather than its value, so observers attached to the
     * previous instance stop receiving updates; subscribe through getHomeCarpoolPassenger after
     * this call.
     */
    public void setHomeCarpoolPassenger(MutableLiveData<Boolean> homeCarpoolPassenger) {
        this.homeCarpoolPassenger = homeCarpoolPassenger;
    }

    public MutableLiveData<Boolean> getHomeCarpoolPassenger() {
        return homeCarpoolPassenger;
    }

    public MutableLiveData<Boolean> getCardHidden() {
        return cardHidden;
    }

    public MutableLiveData<Boolean> getCardAnimationStarted() {
        return cardAnimationStarted;
    }




    /**
     * Example: setCardOffset(300, true) publishes one OffsetParams holding 300 and true, so offset
     * and animation flag arrive as a single value.
     */
    public void setCardOffset(int offset, boolean isAnimation) {
        cardOffset.setValue(new OffsetParams(offset, isAnimation));
    }

    public MutableLiveData<Boolean> getCarpoolDataReady() {
        return carpoolDataReady;
    }

    public MutableLiveData<List<INearbyDriverInfo>> getNearbyDrivers() {
        return nearbyDrivers;
    }

    public MutableLiveData<CarpoolNearbyInfoEntity> getCarpoolNearbyInfo() {
        return carpoolNearbyInfo;
    }

    public MutableLiveData<MapPointEntity> getMapPoint() {
        return mapPoint;
    }

    public MutableLiveData<MapPointEntity> getTargetPoint() {
        return targetPoint;
    }

    public MutableLiveData<String> getCardType() {
        return cardType;
    }

    public MutableLiveData<OffsetParams> getCardOffset() {
        return cardOffset;
    }

    public MutableLiveData<RecommendParams> getLocationRequest() {
        return locationRequest;
    }



    public void markCardAnimationStarted() {
        cardAnimationStarted.setValue(true);
    }

    public void setNearbyDrivers(List<INearbyDriverInfo> nearbyResponse) {
        // Stores the list reference as given; a null or empty list is passed on unchanged.
        nearbyDrivers.setValue(nearbyResponse);
    }

    public void setCarpoolNearbyInfo(CarpoolNearbyInfoEntity nearbyResponse) {
        carpoolNearbyInfo.setValue(nearbyResponse);
    }

    /**
     * Like the other mark methods, it only ever sets true.
     */
    public void markCardHidden() {
        cardHidden.setValue(true);
    }

    public void markCarpoolDataReady() {
        carpoolDataReady.setValue(true);
    }

    public void setMapPoint(MapPointEntity mapPointEntity) {
        mapPoint.setValue(mapPointEntity);
    }

    public void setTargetPoint(MapPointEntity mapPointEntity) {
        targetPoint.setValue(mapPointEntity);
    }

    public void setCardType(String type) {
        cardType.setValue(type);
    }

    /**
     * The int is boxed to Integer, so this setter never publishes null, though the field starts
     * out holding null.
     */
    public void setCityId(int data) {
        cityId.setValue(data);
    }

    public void clearCards() {

    }

    public void resetState() {

    }

    public void updateLocation(MapPointEntity mapPoint) {
        // Location-only variant: updateLocation(p) publishes RecommendParams(p, false), so
        // observers move the point without asking for recommendations.
        updateLocationAndRecommend(mapPoint, false);
    }

    public void updateLocationAndRecommend(MapPointEntity mapPoint, boolean isNeedRequestRecommend) {
        locationRequest.setValue(new RecommendParams(mapPoint, isNeedRequestRecommend));
    }

}
