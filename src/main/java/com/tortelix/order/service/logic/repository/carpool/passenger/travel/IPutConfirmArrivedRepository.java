/*
 * Declares the passenger call that confirms arrival on a trip and returns its response inside an
 * Observable.
 */
package com.tortelix.order.service.logic.repository.carpool.passenger.travel;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.PutConfirmArrivedParam;

import io.reactivex.Observable;

public interface IPutConfirmArrivedRepository {

    /**
     * Callers must pass a non-null parameter object, as the annotation requires.
     */
    Observable<PutConfirmArrivedResp> putConfirmArrived(@NonNull PutConfirmArrivedParam putConfirmArrivedParam);
}
