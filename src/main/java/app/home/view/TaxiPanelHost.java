package app.home.view;

import app.taxi.payment.ui.PaymentPanelView;

public interface TaxiPanelHost {

    /**
     * Hands out the payment panel only through the PaymentPanelView interface.
     */
    PaymentPanelView getPaymentPanel();
}
