package com.tortelix.order.service.logic.repository.other;

import com.tortelix.order.service.data.api.response.other.GetShareIdResp;
import com.tortelix.order.service.logic.param.other.GetShareIdParams;

import sj.z_2;

/**
 * Fetches a share id, wrapped in z_2.
 */
public interface IGetShareIdRepository {

    /**
     * 获取分享id接口
     */
    z_2<GetShareIdResp> getShareId(GetShareIdParams getShareIdParams);
}
