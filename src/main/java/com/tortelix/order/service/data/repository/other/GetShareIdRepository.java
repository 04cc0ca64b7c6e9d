/*
 * Requests a share id by taking the user cid, business id and business type from the parameter
 * object and passing them to an OrderEngine-created API, returning the resulting Observable.
 */
package com.tortelix.order.service.data.repository.other;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.OtherApi;
import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;
import com.tortelix.order.service.logic.repository.other.IGetShareIdRepository;

import io.reactivex.Observable;

/**
 * 获取分享id
 */

public class GetShareIdRepository implements IGetShareIdRepository {

    public final OtherApi otherApi = OrderEngine.getInstance().createApi(OtherApi.class);

    @Override
    public Observable<GetShareIdResp> getShareId(final GetShareIdParams params) {
        // The three values are positional, so they must stay in the order getShareId declares
        // them: user cid, business id, business type.
        return otherApi.getShareId(params.getUser_cid(), params.getBusiness_id(), params.getBusiness_type());
    }
}
