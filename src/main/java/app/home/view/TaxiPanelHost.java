package app.home.view;

import com.belralor.booking.taxi.widget.TaxiPaymentView;

public interface TaxiPanelHost {

    /**
     * Hands out the payment panel only through the TaxiPaymentView interface.
     */
    TaxiPaymentView getPaymentPanel();
}
