package com.tortelix.order.service.logic.repository.carpool.driver;

import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;

import sj.z_2;

/**
 * Driver route publishing. checkRoutePublish runs before publishing, and each call returns its own
 * response wrapped in z_2.
 */
public interface IPublishRouteRepository {

    /**
     *  发布新路线
     */
    z_2<PublishRouteResp> publishRoute(PublishRouteParams param);

    /**
     *  司机发布路线前检查
     */
    z_2<PublishRouteCheckResp> checkRoutePublish(PublishRouteCheckParams param);
}
