/*
 * Tells the map proxy to update its sctx finished status; params and callback are not used.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;

import callback.ResultCallback;

import java.util.Map;

/**
 * 更新sctx结束状态
 */
public class UpdateSctxFinishedStatusAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        // A null proxy makes the call a no-op.
        if (mapViewProxy != null) {
            mapViewProxy.updateSctxFinishedStatus();
        }
        return null;
    }
}
