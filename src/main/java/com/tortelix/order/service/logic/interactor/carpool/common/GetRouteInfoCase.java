/*
 * Fetches route info through the repository and passes its Observable through unchanged; since
 * model and reply share one type, the inherited toModel hands the reply itself to the callback.
 */
package com.tortelix.order.service.logic.interactor.carpool.common;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.repository.passenger.radar.RouteInfoRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetRouteInfoParam;

import io.reactivex.Observable;

public class GetRouteInfoCase extends UserCase<CarpoolRouteInfoResp, CarpoolRouteInfoResp, GetRouteInfoParam> {

    /**
     * Each case instance builds its own repository.
     */
    public final RouteInfoRepository routeInfoRepository = new RouteInfoRepository();

    public GetRouteInfoCase() {
    }

    @Override
    public Observable<CarpoolRouteInfoResp> buildUseCaseObservable(GetRouteInfoParam getRouteInfoUseCaseParam) {
        return routeInfoRepository.getRouteInfo(getRouteInfoUseCaseParam);
    }
}
