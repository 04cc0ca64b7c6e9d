/*
 * Publishes a driver's route: buildUseCaseObservable passes the params to
 * IPublishRouteRepository.publishRoute and returns its Observable untouched, with PublishRouteResp
 * serving as both response and model type.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.data.repository.driver.PublishRouteRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import com.tortelix.order.service.logic.repository.carpool.driver.IPublishRouteRepository;

import io.reactivex.Observable;

public class PublishRouteCase extends UserCase<PublishRouteResp, PublishRouteResp, PublishRouteParams> {

    /**
     * Declared as the interface but set to a new PublishRouteRepository for each instance, and
     * final so it cannot be replaced.
     */
    public final IPublishRouteRepository publishRouteRepository = new PublishRouteRepository();

    @Override
    public Observable<PublishRouteResp> buildUseCaseObservable(PublishRouteParams publishRouteParams) {
        return publishRouteRepository.publishRoute(publishRouteParams);
    }
}
