/*
 * Sends a passenger's invitation to a driver by passing SendInviteParam to
 * ISameWayRepository.sendInviteDriver and returning that Observable unchanged.
 */
package com.tortelix.order.service.logic.interactor.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.carpool.passenger.radar.SendInviteDriverResp;
import com.tortelix.order.service.data.repository.passenger.radar.SameWayRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.SendInviteParam;
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ISameWayRepository;

import io.reactivex.Observable;

public class SendInviteDriverCase extends UserCase<SendInviteDriverResp, SendInviteDriverResp, SendInviteParam> {

    public ISameWayRepository sameWayRepository;

    /**
     * Accepts any ISameWayRepository implementation; the no-argument constructor falls back to a
     * new SameWayRepository, the same default GetSameWayDriversCase uses.
     */
    public SendInviteDriverCase(ISameWayRepository sameWayRepository) {
        this.sameWayRepository = sameWayRepository;
    }

    public SendInviteDriverCase() {
        this.sameWayRepository = new SameWayRepository();
    }

    @Override
    public Observable<SendInviteDriverResp> buildUseCaseObservable(SendInviteParam sendInviteParam) {
        return sameWayRepository.sendInviteDriver(sendInviteParam);
    }
}
