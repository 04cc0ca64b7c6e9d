/*
 * Contract for a ride order view that is told its visibility, selected index, count and status,
 * and its price and toggle state for the group, single and cosy buttons. It also shows or hides
 * loading, shows errors with or without auto-dismiss, and displays a request result. It forwards
 * view clicks and reports getTalreVexType and whether it is enabled.
 */
package app.order.passenger.callback;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

public interface RideOrderView {
    void setVisibility(int visible);

    void setSelectedIndex(int index);

    void setCount(int count);

    void setStatusWithFlag(int status, boolean b);

    void setStatus(int status);

    void updatePriceState(boolean visible, float maxPrice, boolean showPrice, boolean canSortByPrice, int priceRange);

    void updateToggleState(boolean showGroupButton, boolean showSingleButton, boolean showCosyButton);

    void refresh();

    void onViewClick(View view);

    TalreVexTypeEntity getTalreVexType();

    void hideLoading();

    void showLoading();

    boolean isEnabled();

    void showError(int errorCode);

    void showErrorWithFlag(int errorCode, boolean autoDismiss);

    void showRequestResult(RequestRideResp result);
}
