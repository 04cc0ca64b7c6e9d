/*
 * Checks the freshman status for a ride by passing the user id and ride id to a carpool passenger
 * API and returning its Observable. The API either comes from OrderEngine or is supplied to the
 * constructor.
 */
package com.tortelix.order.service.data.repository.passenger.radar;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.CarpoolPassengerApi;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetFreshManParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICarpoolRepository;

import io.reactivex.Observable;

public class CarpoolRepository implements ICarpoolRepository{
    /**
     * Final and set once in whichever constructor runs, so it cannot be swapped after
     * construction.
     */
    public final CarpoolPassengerApi carpoolPassengerApi;

    public CarpoolRepository() {
        carpoolPassengerApi = OrderEngine.getInstance().createApi(CarpoolPassengerApi.class);
    }

    /**
     * Uses the given API as it is; passing null only fails later, when getFreshManResp is called.
     */
    public CarpoolRepository(CarpoolPassengerApi carpoolPassengerApi) {
        this.carpoolPassengerApi = carpoolPassengerApi;
    }

    @Override
    public Observable<FreshManResp> getFreshManResp(GetFreshManParam param) {
        // User id first, then ride id, matching the order checkFreshMan declares.
        return carpoolPassengerApi.checkFreshMan(param.getUserId(), param.getRideId());
    }
}
