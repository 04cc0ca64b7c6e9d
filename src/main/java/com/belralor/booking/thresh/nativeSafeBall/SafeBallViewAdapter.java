/*
 * Maps the single "refresh" command to a new action that runs with the container and the safety
 * ball view. Any other name returns null.
 */
package com.belralor.booking.thresh.nativeSafeBall;

import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeSafeBall.action.ISafeBallBaseAction;
import com.belralor.booking.thresh.nativeSafeBall.action.SafeBallRefreshAction;
import com.belralor.booking.thresh.nativeview.DidaSafetyBallView;

import callback.ResultCallback;

import java.util.Map;

public class SafeBallViewAdapter {
    public static final String REFRESH = "refresh";


    public static Object invokeMapMethod(DidaThreshContainer mDidaThreshContainer, DidaSafetyBallView mSafeBallView, String methodName, Map<String, Object> params, ResultCallback callback) {

        ISafeBallBaseAction action = null;
        // Only an exact "refresh" matches. A null or differently cased name leaves action null.
        if (REFRESH.equals(methodName)) {
            action = new SafeBallRefreshAction();
        }
        if (action != null) {
            return action.executeWithSafeView(mDidaThreshContainer, mSafeBallView, params, callback);
        } else {
            return null;
        }
    }

}
