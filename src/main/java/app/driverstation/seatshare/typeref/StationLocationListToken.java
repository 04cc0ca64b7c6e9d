/*
 * Gives Gson the full generic type List<StationLocationEntity>, which erasure would otherwise
 * hide, so a JSON array can be parsed into station locations; the activity passed in is kept as a
 * field.
 */
package app.driverstation.seatshare.typeref;

import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;
import com.belralor.booking.driverstation.activity.ThreshSeatSharePlaceAnOrderActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StationLocationListToken extends TypeToken<List<StationLocationEntity>> {

    public final ThreshSeatSharePlaceAnOrderActivity activity;

    public StationLocationListToken(ThreshSeatSharePlaceAnOrderActivity activity) {
        this.activity = activity;
    }
}
