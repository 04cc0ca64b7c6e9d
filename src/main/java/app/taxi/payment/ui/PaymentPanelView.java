/*
 * Contract for a taxi payment panel. It takes a PanelCallback and exposes its root View. Callers
 * drive it with payment method and info for a pay type and price response, dispatch-fee and
 * by-meter settings with their enable limits, loading animation control, location status, refresh,
 * reset and a pay-state display.
 */
package app.taxi.payment.ui;

import android.view.View;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;

import app.map.callback.PanelCallback;

public interface PaymentPanelView {

    void setCallback(PanelCallback listener);

    View getView();

    void setIvStartTime(String voucherId);

    void setDispatchFee(float dispatchFee);

    /**
     * isBase travels with the price response here and in setTextPaymentInfo and setByMeter.
     */
    void setTextPaymentMethod(int payType, TaxiPassengerPriceResp entity, boolean isBase);

    void setTextPaymentInfo(int payType, TaxiPassengerPriceResp entity, boolean isBase);

    void setByMeter(boolean byMeter, boolean isBase);

    void setAnimationStart();

    void setAnimationStop();

    void setLoadingFalse();

    void setLocationStatus(int status);

    int getLocationStatus();

    void setAddDispatchFeeEnable(int taxi_dispatch, int taxi_dispatch_max);

    void setByMeterEnable(int taxiByMeter, String tip);

    void setToLocationIsVisible(boolean visible);

    void refreshPayment();

    boolean isPaymentReady();

    void hideDispatchFee();

    void resetPanel();

    void showPayState(int payType, String payHint);

    int getPayType();
}
