package com.belralor.booking.thresh.nativeSafeBall.action;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DidaSafetyBallView;

import callback.ResultCallback;

import java.util.Map;

/**
 * <p>描述:安全球相关的Action</p>
 */

public interface ISafeBallBaseAction {
    /**
     * @param threshContainer 容器
     * @param safeBallView safeBallView
     * @param params param
     * @param callback callback
     */
    Object executeWithSafeView(DidaThreshContainer threshContainer, DidaSafetyBallView safeBallView,
                                  Map<String, Object> params,
                                  ResultCallback callback);
}
