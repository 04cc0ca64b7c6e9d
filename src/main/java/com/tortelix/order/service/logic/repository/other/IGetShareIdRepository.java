package com.tortelix.order.service.logic.repository.other;

import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;

import io.reactivex.Observable;

/**
 * Fetches a share id, wrapped in Observable.
 */
public interface IGetShareIdRepository {

    /**
     * 获取分享id接口
     */
    Observable<GetShareIdResp> getShareId(GetShareIdParams getShareIdParams);
}
