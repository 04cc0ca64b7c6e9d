/*
 * Singleton BookingItemType whose getItemType asks DCityOrderListAdapter's static getter on every
 * call instead of storing the value here.
 */
package app.ride.adapter;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.belralor.booking.driver.adapter.DCityOrderListAdapter;

/**
 * DCityOrderListAdapter 的另一种条目类型
 */
public final class CityOrderAltItemType implements BookingItemType {

    public static final CityOrderAltItemType INSTANCE = new CityOrderAltItemType();

    private CityOrderAltItemType() {
    }

    @Override
    public final int getItemType() {
        return DCityOrderListAdapter.getCityOrderAltItemType();
    }
}
