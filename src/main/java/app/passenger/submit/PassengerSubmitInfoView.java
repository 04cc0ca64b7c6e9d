package app.passenger.submit;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import passenger.view.FreeRideSubmitCallback;

/**
 * The V950 passenger submit panel (PassengerSubmitInfoViewV950) as the place-order screens use
 * it: start time, people number, remarks, price info, order type and loading state.
 */
public interface PassengerSubmitInfoView {

    void setInnerStartTime(String mPlanStartTime);

    void setInterStartTime(String mPlanStartTime);

    void setStartTime(String time);

    void setRemarks(int highWayType, String remarks);

    void setCallBack(FreeRideSubmitCallback freeRideSubmitCallback);

    void setPriceInfo(PriceRangeResp priceRange, CouponRidePriceEntity mInterRidePrice, String thanksFee, boolean m_accept_more, boolean isInner, String mPlanStartTime, String peopleNumber, boolean allowMulti);

    boolean isSpecialOrder();

    void setAnimationStart();

    void setAnimationStop();

    void setCallBack(PassengerSubmitCallback passengerSubmitV950Callback);

    int getOrderType();

    int getPartOrderType();

    int getLocationStatus();

    void setLocationStatus(int mLocationStatus);

    int getOrderKind();

    boolean isCarpoolEnabled();

    void setOrderType(int orderType);

    boolean isComfortOrder();

    void setTalreVexType(TalreVexTypeEntity talreVexTypeEntity);

    void setAds(AdEntity map_boot_ad);

    void setAds(AdEntityVO map_boot_ad);

    void updateOrderState(boolean update_to, boolean single, String peopleNumber, boolean allowMulti);

    void setDefaultTimeAndPeople(String startTime, int peopleNumber);

    void setAddresses(String start, String end);

    void setTimeAndPeople(String startTime, String peopleNumber, boolean isInter);

    void refreshPeopleNumber(boolean allowMulti);

    void setPeopleNumber(String fixNum, boolean m_accept_more, boolean allowMulti);

    void setVisibility(int visibility);

    void resetPriceView();

    void reset();

    View getView();

    void setLoadingTrue();

    void setLoadingFalse();

    void setVicariousPhone(String phone);

    void setToLocationIsVisible(boolean isVisible);

    void onPlaceOrderError(int errorCode, String errorMessage);
}
