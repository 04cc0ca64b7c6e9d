/*
 * Dispatches crop-view commands by name to a new action and runs it on the crop image view. Names
 * it does not know return null.
 */
package com.belralor.booking.thresh.nativeSafeBall;

import com.belralor.booking.thresh.nativeSafeBall.action.DriverConfirmPhotoClipAction;
import com.belralor.booking.thresh.nativeSafeBall.action.DriverRefreshClipViewAction;
import com.belralor.booking.thresh.nativeSafeBall.action.IDriverConfirmPhotoClipBaseAction;
import com.belralor.booking.thresh.nativeview.DidaDriverVerifyCropImageView;

import callback.ResultCallback;

import java.util.Map;

public class DriverCropImageViewAdapter {
    public static final String CONFIRM_CLIP = "confirmClip";
    public static final String REFRESH = "refresh";

    public static Object invokeMapMethod(DidaDriverVerifyCropImageView mSafeBallView, String methodName, Map<String, Object> params, ResultCallback callback) {

        IDriverConfirmPhotoClipBaseAction action = null;
        if (CONFIRM_CLIP.equals(methodName)) {
            //创建action
            action = new DriverConfirmPhotoClipAction();
        }
        // This is a separate if rather than else-if. Because the two names differ, at most one
        // action is still chosen.
        if (REFRESH.equals(methodName)) {
            action = new DriverRefreshClipViewAction();
        }
        if (action != null) {
            // The action's result is returned as is, and null when nothing matched.
            return action.executeWithSafeView(mSafeBallView, params, callback);
        } else {
            return null;
        }
    }
}
