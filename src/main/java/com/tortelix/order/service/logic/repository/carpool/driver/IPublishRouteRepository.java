package com.tortelix.order.service.logic.repository.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;

import io.reactivex.Observable;

/**
 * Driver route publishing. checkRoutePublish runs before publishing, and each call returns its own
 * response wrapped in Observable.
 */
public interface IPublishRouteRepository {

    /**
     *  发布新路线
     */
    Observable<PublishRouteResp> publishRoute(PublishRouteParams param);

    /**
     *  司机发布路线前检查
     */
    Observable<PublishRouteCheckResp> checkRoutePublish(PublishRouteCheckParams param);
}
