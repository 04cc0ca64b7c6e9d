/*
 * Captures List<RemarksEntity> in a Gson TypeToken subclass, so Gson can parse a JSON array into
 * that list despite erasure; it also keeps the given activity.
 */
package app.driverstation.seatshare.typeref;

import com.belralor.booking.driverstation.activity.ThreshSeatSharePlaceAnOrderActivity;
import com.belralor.booking.driverstation.entity.RemarksEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RemarksListToken extends TypeToken<List<RemarksEntity>> {

    public final ThreshSeatSharePlaceAnOrderActivity activity;

    public RemarksListToken(ThreshSeatSharePlaceAnOrderActivity activity) {
        this.activity = activity;
    }
}
