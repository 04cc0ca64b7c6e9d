package com.tortelix.order.service.logic.repository.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetFreshManParam;

import sj.z_2;

/**
 * Passenger-side lookup of newcomer information, wrapped in z_2.
 */
public interface ICarpoolRepository {
    /**
     * 获取新人信息接口
     */
    z_2<FreshManResp> getFreshManResp(GetFreshManParam param);
}
