/*
 * Looks up a user's emergency contact by passing the user cid to an OrderEngine-created API and
 * returning that call's RxJava Observable unchanged.
 */
package com.tortelix.order.service.data.repository.other;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.OtherApi;
import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;
import com.tortelix.order.service.logic.repository.other.IEmergencyContactRepository;

import io.reactivex.Observable;

/**
 * 获得紧急联系人
 */

public class EmergencyContactRepository implements IEmergencyContactRepository {

    /**
     * Created in the field initializer, so every new repository asks OrderEngine for its own API
     * instance.
     */
    public final OtherApi otherApi = OrderEngine.getInstance().createApi(OtherApi.class);

    @Override
    public Observable<GetEmergencyContactResp> getEmergencyContact(final UserCidParam userCidParam) {
        // A null parameter fails here with a NullPointerException before any request is made.
        return otherApi.getEmergencyContact(userCidParam.getUserCid());
    }
}
