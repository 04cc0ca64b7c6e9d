package com.tencent.map.lspassenger.protocol;

import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.SyncProtocol;

/**
 * On-demand route search. The method returns void, so results reach the caller only through the
 * supplied listener.
 */
public interface SearchProtocol {
    /**
     * 主动搜路
     *
     * @param startPos       起点
     * @param endPos         目的地
     * @param policy         政策
     * @param preferences    偏好
     * @param searchListener 搜路结果的监听器
     */
    void searchRoutes(TLSLatlng startPos, TLSLatlng endPos, DrivingParam.Policy policy, DrivingParam.Preference[] preferences, SyncProtocol.OnSearchResultListener searchListener);
}
