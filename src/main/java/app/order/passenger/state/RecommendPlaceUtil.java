/*
 * Final utility holder for a static method taking a place listener, a raw list and a city name.
 */
package app.order.passenger.state;

import com.belralor.booking.passenger.adapter.RecommendPlaceAdapter;

import java.util.List;

public final class RecommendPlaceUtil {

    public static void bindPlaces(RecommendPlaceAdapter.PlaceClickListener listener, List places, String cityName) {
    }
}
