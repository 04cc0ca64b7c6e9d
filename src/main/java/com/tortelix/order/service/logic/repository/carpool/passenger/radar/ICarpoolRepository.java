package com.tortelix.order.service.logic.repository.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.FreshManResp;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetFreshManParam;

import io.reactivex.Observable;

/**
 * Passenger-side lookup of newcomer information, wrapped in Observable.
 */
public interface ICarpoolRepository {
    /**
     * 获取新人信息接口
     */
    Observable<FreshManResp> getFreshManResp(GetFreshManParam param);
}
