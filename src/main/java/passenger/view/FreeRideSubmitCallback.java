package passenger.view;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

/**
 * Carpool place-order panel events, handled by the place-order helper: clicks on the panel's
 * items (time, passenger count, remarks, insurance, price detail, submit), changes of the
 * submit state, and the ride request answer.
 */
public interface FreeRideSubmitCallback {

    void onRideRequested(RequestRideResp requestRideEntity);

    void onRemarksClick(int applyPlaceMode, boolean isGroupBooking);

    TalreVexTypeEntity getTalreVex();

    void onPassengerNumberClick(int applyPlaceMode);

    void onSubmitStateChanged(boolean canSubmit, boolean isLastAddress, boolean isHandClick);

    void onSubmitClick(int applyPlaceMode);

    void onBookingGroupSubmitClick(int applyPlaceMode, boolean isBookingGroup);

    void onPriceDetailClick(boolean isNormalMulti, float cashBackMoney, boolean isComfortStyle, boolean isExpressSelected, int ecoRideType);

    boolean isEnabled();

    void onInsuranceClick(int type);

    void onPriceRefresh();

    void onRelease();

    void onPlanSelected(int plantype);

    void onVicariousCallClick(View view);

    void onDepartureTimeClick(int applyPlaceMode);

    void onGroupPriceDetailClick();
}
