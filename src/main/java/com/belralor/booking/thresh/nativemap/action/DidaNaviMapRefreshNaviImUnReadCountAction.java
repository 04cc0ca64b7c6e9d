/*
 * Passes the unread message count from the bridge params to the map view proxy as a string and
 * leaves displaying it to the proxy.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

/**
 * 刷新历史消息未读数量
 */
public class DidaNaviMapRefreshNaviImUnReadCountAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        // This read happens before the proxy null check, so params must not be null. The count is
        // forwarded as a string without being parsed.
        String unReadCount = BridgeParamsParseUtils.parseString(params.get("unreadCount"));
        if (mapViewProxy != null) {
            mapViewProxy.refreshNaviImUnReadCount(unReadCount);
        }
        return null;
    }
}
