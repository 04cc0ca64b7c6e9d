/*
 * Sends a confirm-arrived request for a carpool ride. putConfirmArrived flattens the param into a
 * string map and hands it to an API object that the engine creates once per repository instance.
 * It returns that call's Observable unchanged, so subscribing and threading are left to the
 * caller.
 */
package com.tortelix.order.service.data.repository.passenger.travel;

import androidx.annotation.NonNull;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.PutConfirmArrivedApi;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.PutConfirmArrivedParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IPutConfirmArrivedRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

public final class PutConfirmArrivedRepository implements IPutConfirmArrivedRepository {

    @NonNull
    private Map<String, String> createParam(@NonNull PutConfirmArrivedParam param) {
        // Only user_cid and ride_id are sent; a null getter value is stored as null, which HashMap
        // allows.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", param.getUserCid());
        params.put("ride_id", param.getRideId());

        return params;
    }

    @NotNull
    public final PutConfirmArrivedApi putConfirmArrivedApi =
            OrderEngine.getInstance().createApi(PutConfirmArrivedApi.class);

    @Override
    public Observable<PutConfirmArrivedResp> putConfirmArrived(@NonNull PutConfirmArrivedParam param) {
        return putConfirmArrivedApi.putConfirmArrived(createParam(param));
    }
}
