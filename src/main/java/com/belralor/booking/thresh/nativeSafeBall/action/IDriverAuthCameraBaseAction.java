package com.belralor.booking.thresh.nativeSafeBall.action;

import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView;

import callback.ResultCallback;

import java.util.Map;

/**
 * @description 相机的Action
 */
public interface IDriverAuthCameraBaseAction {
    /**
     * @param surfaceView surfaceView
     * @param params param
     * @param callback callback
     */
    Object executeWithSafeView(DidaDriverVerifySurfaceView surfaceView, Map<String, Object> params,
                        ResultCallback callback);

}
