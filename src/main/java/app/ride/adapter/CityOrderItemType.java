/*
 * Singleton BookingItemType that reports whatever DCityOrderListAdapter.getCityOrderItemType
 * returns, calling it again each time rather than caching it.
 */
package app.ride.adapter;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.belralor.booking.driver.adapter.DCityOrderListAdapter;

/**
 * DCityOrderListAdapter 的条目类型
 */
public final class CityOrderItemType implements BookingItemType {

    public static final CityOrderItemType INSTANCE = new CityOrderItemType();

    private CityOrderItemType() {
    }


    @Override
    public final int getItemType() {
        return DCityOrderListAdapter.getCityOrderItemType();
    }
}
