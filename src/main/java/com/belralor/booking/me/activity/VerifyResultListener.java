/*
 * Handles the outcome of a face verification started by LoginListener, reaching the activity and
 * order number through that listener's fields. A success asks the activity for the verification
 * result. A failure with a code the activity accepts maps that code to a user message and finishes
 * the verification with it. A failure with a code it rejects still requests the result. A null
 * result or null error ends recognition as failed, with -3 or -2.
 */
package com.belralor.booking.me.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

import app.util2.NumberUtils;
import app.log2.Logger2;
import app.xlog.AppLogger;

public class VerifyResultListener implements WbCloudFaceVerifyResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoginListener loginListener;

    public VerifyResultListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onFinish(WbFaceVerifyResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19566, new Class[]{WbFaceVerifyResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (result != null) {
            if(result.isSuccess()) {// 刷脸成功逻辑
                Logger2.info((Object) ("刷脸成功! Sign=" + result.getSign() + "; liveRate=" + result.getLiveRate()
                        + "; similarity=" + result.getSimilarity() + "userImageString=" + result.getUserImageString()));
                // "0" marks success in the Tencent tracking call; "0000" is used below when the
                // SDK supplies no result or error.
                loginListener.activity.trackTencentResultFromActivity("0", loginListener.bean.getOrder_no(), "成功");
                // Tracking happens even when the activity is gone; only the result request is
                // skipped.
                if (!loginListener.activity.isDestroyed()) {
                    loginListener.activity.requestVerifyResultDefault();
                }
            } else {// 刷脸失败处理
                WbFaceError error = result.getError();
                if(error != null){
                    // Each failure with an error object is tracked first, whichever branch
                    // follows.
                    loginListener.activity.trackTencentResultFromActivity(error.getCode(), loginListener.bean.getOrder_no(), error.getReason());
                    // Codes that isValidErrorCode rejects take the same path as a success and
                    // request the verification result.
                    if (loginListener.activity.isValidErrorCode(error.getCode())) {
                        AppLogger.instance.infoTagged("FaceDetectionActivity", "Tencent FaceDetection fail: code = " + error.getCode() + "; reason = " + error.getReason());
                        final int errorCode = NumberUtils.parseIntOrZero(error.getCode());
                        // For 41000 only the recognition error is tracked before returning. No
                        // fail reason is set, onVerifyFinishedFromActivity is not called, and the
                        // compare-server log below is skipped.
                        if (error.getCode().equals("41000")) {
                            loginListener.activity.trackRecognitionError(errorCode, error.getReason());
                            return;
                        } else if (error.getCode().equals("66660017")) {
                            // Four codes get fixed messages set on the activity, which replace the
                            // SDK's reason text.
                            loginListener.activity.setFailReason("24小时内识别次数过多，请晚些时候再试");
                        } else if (error.getCode().equals("41007")) {
                            loginListener.activity.setFailReason("人脸识别超时");
                        } else if (error.getCode().equals("51100")) {
                            loginListener.activity.setFailReason("识别超时，请检查网络连接");
                        } else if (error.getCode().equals("51200")) {
                            loginListener.activity.setFailReason("验证超时，请稍后重试");
                        } else if (!error.getCode().equals("41000")) {
                            loginListener.activity.setFailReason(error.getReason());
                        }
                        // Passes the numeric code, the message just stored on the activity and the
                        // raw SDK reason, so the activity gets both the shown text and the
                        // original.
                        loginListener.activity.onVerifyFinishedFromActivity(errorCode, loginListener.activity.getFailReason(), error.getReason());
                    } else {
                        if (!loginListener.activity.isDestroyed()) {
                            loginListener.activity.requestVerifyResultDefault();
                        }
                    }
                    // Compare-server failures also log live rate and similarity. This runs after
                    // both the accepted and rejected code paths.
                    if(error.getDomain().equals("WBFaceErrorDomainCompareServer")){
                        Logger2.info((Object) ("对比失败，liveRate=" + result.getLiveRate() + "; similarity="+result.getSimilarity()));
                    }
                }else{
                    AppLogger.instance.infoTagged("FaceDetectionActivity", "Tencent FaceDetection fail: sdk error is null");
                    Logger2.warn((Object) "sdk返回error为空！");

                    // -2 marks a failed result without an error object, as opposed to -3 for a
                    // null result.
                    loginListener.activity.onRecognitionDoneFromActivity(false, -2);
                    loginListener.activity.trackTencentResultFromActivity("0000", loginListener.bean.getOrder_no(), "sdk返回error为空");
                }
            }
        }else{
            AppLogger.instance.infoTagged("FaceDetectionActivity", "Tencent FaceDetection fail: sdk response is null");
            Logger2.warn("FaceDetectionActivity", "sdk返回结果为空！");

            // -3 marks a null result from the SDK; recognition ends as failed, and "0000" is
            // tracked for the order.
            loginListener.activity.onRecognitionDoneFromActivity(false, -3);
            loginListener.activity.trackTencentResultFromActivity("0000", loginListener.bean.getOrder_no(), "sdk返回结果为空");
        }
    }
}
