package app.passenger.submit;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

/**
 * Events of the V950 passenger submit panel (PassengerSubmitInfoView), handled by the V950
 * place-order helper: item clicks, accept-more changes, price detail and order submission.
 */
public interface PassengerSubmitCallback {

    void onRequestRideResult(RequestRideResp requestRideEntity);

    void onInsuranceClick(int mApplyPlaceMode);

    void onVicariousCallClick(View rootview);

    void onPreferenceClick(int mApplyPlaceMode, boolean isGroupBooking);

    void onRequestPrice();

    void onPlanSelected(int plan);

    void onPersonNumberClick(int mApplyPlaceMode);

    void onAcceptMoreChanged(boolean isAcceptMore, boolean needSetPeople, boolean isClick);

    void onTimeClick(int mApplyPlaceMode);

    void onOrderButtonClick(int mApplyPlaceMode);

    TalreVexTypeEntity provideTalreVexType();

    void onGroupPriceDetailClick();

    void onPlaceOrderClick(int mApplyPlaceMode, boolean isBookingGroup);

    void onPriceDetailClick(boolean isMulti, float saveMoney, boolean isComfort, boolean isFromOrigin, int ecoRideType);

    boolean isCosyType();
}
