/*
 * Checks whether a driver's route may be published by passing the params to checkRoutePublish on
 * the route repository and returning that Observable as is.
 */
package com.tortelix.order.service.logic.interactor.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.repository.driver.PublishRouteRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.repository.carpool.driver.IPublishRouteRepository;

import io.reactivex.Observable;

public class PublishRouteCheckCase extends UserCase<PublishRouteCheckResp, PublishRouteCheckResp, PublishRouteCheckParams> {

    /**
     * Shares the PublishRouteRepository type with PublishRouteCase, but each case builds its own
     * instance.
     */
    public final IPublishRouteRepository publishRouteRepository = new PublishRouteRepository();

    @Override
    public Observable<PublishRouteCheckResp> buildUseCaseObservable(PublishRouteCheckParams publishRouteCheckParams) {
        return publishRouteRepository.checkRoutePublish(publishRouteCheckParams);
    }
}
