/*
 * Declares what a taxi payment panel offers its callers: reading its loading state, location
 * status and pay type, and pushing in price text, payment details from a TaxiPassengerPriceResp,
 * dispatch-fee and by-meter settings, animation start and stop, and a PanelCallback. getView
 * returns the panel as a View so it can be placed in a layout.
 */
package com.belralor.booking.taxi.widget;

import android.view.View;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;

import app.map.callback.PanelCallback;

public interface TaxiPaymentView {

    void setLoadingFalse();

    boolean isLoading();

    View getView();

    void setToLocationIsVisible(boolean isVisible);

    void setPriceText(int type, String price);

    void setTextPaymentMethod(int type, TaxiPassengerPriceResp rsp, boolean isTaxi);

    void setTextPaymentInfo(int type, TaxiPassengerPriceResp rsp, boolean isTaxi);

    void setAnimationStart();

    void setAnimationStop();

    void setByMeter(boolean isShowLable, boolean isDelta);

    void setLocationStatus(int onNetStatus);

    int getLocationStatus();

    int getPayType();

    void showDispatchFee();

    void hideDispatchFee();

    void setDispatchFee(float dispatchFee);

    void setCallback(PanelCallback callback);

    void showPaymentMethod();

    void setAddDispatchFeeEnable(int disable, int defIndex);

    void setByMeterEnable(int disable, String meterPriceDesc);

    void setIvStartTime(String startTime);
}
