/*
 * Handles a carpool passenger's confirm-arrived request. buildUseCaseObservable passes the
 * parameter straight to a repository and returns that repository's observable of the response,
 * with no mapping in between.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.travel;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp;
import com.tortelix.order.service.data.repository.passenger.travel.PutConfirmArrivedRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.PutConfirmArrivedParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IPutConfirmArrivedRepository;

import javax.validation.constraints.NotNull;

import io.reactivex.Observable;

public final class PutConfirmArrivedCase extends UserCase<PutConfirmArrivedResp, PutConfirmArrivedResp, PutConfirmArrivedParam> {

    /**
     * The concrete repository is created with the instance rather than passed in, so each case
     * instance owns its own repository.
     */
    @NotNull
    private final IPutConfirmArrivedRepository iPutConfirmArrivedRepository = new PutConfirmArrivedRepository();

    @Override
    public Observable<PutConfirmArrivedResp> buildUseCaseObservable(@NonNull PutConfirmArrivedParam param) {
        // The observable goes back unchanged, so any error from the repository call reaches
        // subscribers as-is.
        return iPutConfirmArrivedRepository.putConfirmArrived(param);
    }
}
