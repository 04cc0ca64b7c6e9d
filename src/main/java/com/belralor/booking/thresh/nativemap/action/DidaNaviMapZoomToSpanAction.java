/*
 * Reads four margin values from the params and forwards them to the proxy's naviMapZoomToSpan.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

/**
 * 地图显示全程
 */
public class DidaNaviMapZoomToSpanAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {

        int top = BridgeParamsParseUtils.parseInt(params.get("marginTop"));
        int bottom = BridgeParamsParseUtils.parseInt(params.get("marginBottom"));
        int left = BridgeParamsParseUtils.parseInt(params.get("marginLeft"));
        int right = BridgeParamsParseUtils.parseInt(params.get("marginRight"));
        // The proxy receives the margins in top, bottom, left, right order; reordering these
        // arguments would apply margins to the wrong edges.
        mapViewProxy.naviMapZoomToSpan(top,bottom,left,right);

        return null;
    }
}
