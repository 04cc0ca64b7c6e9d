package com.tortelix.order.service.logic.repository.other;

import com.tortelix.order.service.data.api.response.other.IdentityInfoResp;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;

import io.reactivex.Observable;

/**
 * The user's identity (real-name) information.
 */
public interface IAuthInfoRepository {

    Observable<IdentityInfoResp> getIdentityInfo(UserCidParam userCidParam);
}
