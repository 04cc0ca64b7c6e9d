/*
 * Use case that checks whether a driver may publish a route. It builds the request from
 * PublishRouteCheckParams and delegates to the publish-route repository; running and disposing the
 * request are handled by UserCase.
 */
package com.belralor.booking.newdriverhome.v2;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.repository.driver.PublishRouteRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.repository.carpool.driver.IPublishRouteRepository;

import io.reactivex.Observable;

public class PublishRouteCheckCase extends UserCase<PublishRouteCheckResp, PublishRouteCheckResp, PublishRouteCheckParams> {
    private final IPublishRouteRepository publishRouteRepository;

    /**
     * Each instance creates its own concrete repository, so none is injected.
     */
    public PublishRouteCheckCase(){
        publishRouteRepository = new PublishRouteRepository();
    }

    /**
     * Returns the repository's observable unchanged; nothing is mapped or filtered here.
     */
    @Override
    public Observable<PublishRouteCheckResp> buildUseCaseObservable(PublishRouteCheckParams params) {
        return publishRouteRepository.checkRoutePublish(params);
    }
}
