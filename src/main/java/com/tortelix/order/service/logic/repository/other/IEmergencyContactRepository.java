package com.tortelix.order.service.logic.repository.other;

import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;

import io.reactivex.Observable;

/**
 * The user's emergency contacts.
 */
public interface IEmergencyContactRepository {

    Observable<GetEmergencyContactResp> getEmergencyContact(UserCidParam userCidParam);
}
