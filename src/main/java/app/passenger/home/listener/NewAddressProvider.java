/*
 * Interface exposing two address views of different types, new and home, plus an address validity
 * check.
 */
package app.passenger.home.listener;

import com.belralor.booking.newpassengerhome.widget.NewAddressView;

/**
 * Contract for New address provider.
 */
public interface NewAddressProvider {
    NewAddressView getNewAddressView();

    boolean isAddressValid();

    com.belralor.booking.home.widget.NewAddressView getHomeAddressView();
}
