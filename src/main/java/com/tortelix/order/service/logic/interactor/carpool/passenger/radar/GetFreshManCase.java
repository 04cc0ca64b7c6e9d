/*
 * Fetches the fresh man response by handing GetFreshManParam to ICarpoolRepository.getFreshManResp
 * and returning that Observable unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.data.repository.passenger.radar.CarpoolRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetFreshManParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICarpoolRepository;

import io.reactivex.Observable;

public class GetFreshManCase extends UserCase<FreshManResp, FreshManResp, GetFreshManParam> {

    /**
     * Public and not final, so another ICarpoolRepository can be assigned after construction; the
     * default is a new CarpoolRepository.
     */
    public ICarpoolRepository carpoolRepository = new CarpoolRepository();

    @Override
    public Observable<FreshManResp> buildUseCaseObservable(GetFreshManParam getFreshManParam) {
        return carpoolRepository.getFreshManResp(getFreshManParam);
    }
}
