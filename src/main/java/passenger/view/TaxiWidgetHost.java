/*
 * Host that exposes its TaxiPaymentView through getTaxiWidget.
 */
package passenger.view;

import com.belralor.booking.taxi.widget.TaxiPaymentView;

public interface TaxiWidgetHost {
    TaxiPaymentView getTaxiWidget();
}
