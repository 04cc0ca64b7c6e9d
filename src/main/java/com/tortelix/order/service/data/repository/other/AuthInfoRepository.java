/*
 * Fetches identity-document info for one user by passing the user cid from the parameter object to
 * an API instance that OrderEngine creates. The result comes back as an RxJava Observable.
 */
package com.tortelix.order.service.data.repository.other;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.OtherApi;
import com.tortelix.order.service.data.api.response.other.IdentityInfoResp;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;
import com.tortelix.order.service.logic.repository.other.IAuthInfoRepository;

import io.reactivex.Observable;

/**
 * 获得证件信息
 */

public class AuthInfoRepository implements IAuthInfoRepository {

    /**
     * Built when the repository is constructed, so OrderEngine must be able to create APIs before
     * the first instance exists.
     */
    public final OtherApi otherApi = OrderEngine.getInstance().createApi(OtherApi.class);

    @Override
    public Observable<IdentityInfoResp> getIdentityInfo(final UserCidParam userCidParam) {
        // Only the user cid is sent; any other data the parameter holds is ignored.
        return otherApi.getIdentityInfo(userCidParam.getUserCid());
    }
}
