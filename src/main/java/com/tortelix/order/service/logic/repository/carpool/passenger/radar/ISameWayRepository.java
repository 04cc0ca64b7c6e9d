package com.tortelix.order.service.logic.repository.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SameWayDriversResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetSameWayDriversParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.SendInviteParam;

import io.reactivex.Observable;

/**
 * Passenger radar calls list drivers going the same way and invite one of them. Each result is
 * wrapped in Observable.
 */
public interface ISameWayRepository {
    /**
     *	获取同路司机
     */
    Observable<SameWayDriversResp> getSameWayDrivers(GetSameWayDriversParam getSameWayDriversParam);

    /**
     *	发送同路邀请给司机
     */
    Observable<SendInviteDriverResp> sendInviteDriver(SendInviteParam sendInviteParam);


}
