package passenger.view;

import android.view.View;

import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;

/**
 * Passenger place-order panel as seen by the submit-info container (NewSubmitInfoView /
 * SubmitInfoView): which part order type it shows, its inner submit view and back view.
 * The container also asks for the card background, peek state and hiding; no panel
 * implements those yet, so they keep the defaults.
 */
public interface InsidePassengerCallBack {

    int getPartOrderType();

    IPassengerSubmitInfoView getPassengerSubmitInfoView();

    View getOnBackView();

    void reset();

    void setShowOtherCallBack(SwitchListener callBack);

    boolean isErrorViewVisible();

    void onShow();

    void onRefresh();

    default boolean isCardBgHidden() {
        return false;
    }

    default boolean isPartShown() {
        return false;
    }

    default boolean isPeekEnabled() {
        return false;
    }

    default void onHidden() {
    }

    default boolean isLoading() {
        IPassengerSubmitInfoView view = getPassengerSubmitInfoView();
        return view != null && view.isLoading();
    }
}
