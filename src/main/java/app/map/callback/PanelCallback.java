package app.map.callback;

/**
 * Clicks of the taxi price/submit panel (NewTaxiSubmitInfoView), handled by the controller that
 * owns the panel (TaxiSubmitController, TaxiBookingController).
 */
public interface PanelCallback {

    void onDispatchFeeClick();

    void onStartTimeClick();

    void onResetClick();

    /** The price request failed and the user tapped the error view. */
    void onRetryClick();

    void onSubmitClick();

    void onPaymentMethodClick();

    void onSelectCityClick();

    void onAboutPriceClick();

    void onByMeterChanged(boolean byMeter);
}
