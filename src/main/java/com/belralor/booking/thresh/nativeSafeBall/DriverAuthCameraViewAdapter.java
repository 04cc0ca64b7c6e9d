/*
 * Routes a camera command by name to a new action object and runs it against the driver-verify
 * surface view. Method names are matched exactly, and each call creates a fresh action. An
 * unrecognised name returns null and never touches the callback.
 */
package com.belralor.booking.thresh.nativeSafeBall;

import com.belralor.booking.thresh.nativeSafeBall.action.DriverAuthCameraFlashAvailableAction;
import com.belralor.booking.thresh.nativeSafeBall.action.DriverAuthCameraFlashOpenAction;
import com.belralor.booking.thresh.nativeSafeBall.action.DriverAuthCameraSwitchAction;
import com.belralor.booking.thresh.nativeSafeBall.action.DriverAuthCameraTakeCaptureAction;
import com.belralor.booking.thresh.nativeSafeBall.action.IDriverAuthCameraBaseAction;
import com.belralor.booking.thresh.nativeview.DidaDriverVerifySurfaceView;

import callback.ResultCallback;

import java.util.Map;

public class DriverAuthCameraViewAdapter {
    /**
     * These names are compared case-sensitively with equals, so "TakeCapture" would match nothing.
     */
    public static final String TAKE_CAPTURE = "takeCapture";
    public static final String FLASH_OPEN = "flashOpen";
    public static final String FLASH_AVAILABLE = "flashAvailable";
    public static final String CAMERA_SWITCH = "switchCamera";

    public static Object invokeMapMethod(DidaDriverVerifySurfaceView mSafeBallView, String methodName, Map<String, Object> params, ResultCallback callback) {

        IDriverAuthCameraBaseAction action = null;
        // Calling equals on the constant makes a null methodName fall through to the null return.
        if (TAKE_CAPTURE.equals(methodName)) {
            //创建拍照action
            action = new DriverAuthCameraTakeCaptureAction();
        } else if (FLASH_OPEN.equals(methodName)) {
            //创建闪关灯开关action
            action = new DriverAuthCameraFlashOpenAction();
        } else if (FLASH_AVAILABLE.equals(methodName)) {
            //创建闪光灯可用的action
            action = new DriverAuthCameraFlashAvailableAction();
        } else if (CAMERA_SWITCH.equals(methodName)) {
            //创建相机转换的action
            action = new DriverAuthCameraSwitchAction();
        }
        if (action != null) {
            // The action's return value is passed straight back to the caller. Any reply goes
            // through the callback.
            return action.executeWithSafeView(mSafeBallView, params, callback);
        } else {
            return null;
        }
    }
}
