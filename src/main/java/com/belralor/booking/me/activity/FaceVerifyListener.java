/*
 * Turns the final verification result into calls on the activity. A success, or an error code that
 * the activity rejects as invalid, leads to requestVerifyResultDefault, but only while the
 * activity is not destroyed. A valid error code sets a fail reason and calls
 * onVerifyFinishedFromActivity, except 41000, which is only recorded. A missing error object or a
 * missing result calls onRecognitionDoneFromActivity with -2 or -3. Every branch reports the
 * outcome through trackTencentResultFromActivity with the order number.
 */
package com.belralor.booking.me.activity;

import com.belralor.booking.util.NumberUtils;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

import app.log2.Logger2;
import app.report.AppLogger;

public class FaceVerifyListener implements WbCloudFaceVerifyResultListener {
    /**
     * Source of the activity and the order info; shared with the login listener that created this.
     */
    public final FaceLoginListener loginListener;

    public FaceVerifyListener(FaceLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onFinish(WbFaceVerifyResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                Logger2.debug("刷脸成功!"
                        + " liveRate=" + result.getLiveRate()
                        + "; similarity=" + result.getSimilarity()
                );
                // Tracked before the destroyed check, so a success is reported even if the screen
                // is gone.
                loginListener.activity.trackTencentResultFromActivity("0", loginListener.info.getOrder_no(), "成功");

                if (!loginListener.activity.isDestroyed()) {
                    loginListener.activity.requestVerifyResultDefault();
                }
            } else {

                WbFaceError error = result.getError();
                if (null != error) {
                    loginListener.activity.trackTencentResultFromActivity(error.getCode(), loginListener.info.getOrder_no(), error.getReason());

                    // Codes the activity does not accept skip the fail-reason mapping and take the
                    // same path as a success.
                    if (loginListener.activity.isValidErrorCode(error.getCode())) {
                        AppLogger.INSTANCE.info("FaceDetectionActivity", "Tencent FaceDetection fail: code = " + error.getCode() + "; reason = " + error.getReason());

                        int errCode = NumberUtils.parseIntSafe(error.getCode());

                        // For 41000 only a recognition error is recorded and the method returns,
                        // so no fail reason is set, onVerifyFinishedFromActivity is not called and
                        // the domain log below is skipped.
                        if (error.getCode().equals("41000")) {
                            loginListener.activity.trackRecognitionError(errCode, error.getReason());
                            return;
                        } else if (error.getCode().equals("66660017")) {
                            //24小时内识别次数过多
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

                        // Checked after the chain, so for 41003 this fixed message overwrites the
                        // reason the last branch set.
                        if (error.getCode().equals("41003")) {
                            loginListener.activity.setFailReason("摄像头正被其他应用占用，请先关闭相关应用后再尝试");
                        }
                        // Passes the code parsed to an int, the message just stored on the
                        // activity, and the SDK's raw reason.
                        loginListener.activity.onVerifyFinishedFromActivity(errCode, loginListener.activity.getFailReason(), error.getReason());
                    } else {
                        if (!loginListener.activity.isDestroyed()) {
                            loginListener.activity.requestVerifyResultDefault();
                        }
                    }
                    // Reached for both valid and invalid codes, except 41000.
                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                        //服务器对比错误
                        Logger2.debug("对比失败，" + "liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());

                    }
                } else {
                    AppLogger.INSTANCE.info("FaceDetectionActivity", "Tencent FaceDetection fail: sdk error is null");

                    Logger2.warn("sdk返回error为空！");
                    // -2 marks a failed result that carries no error object.
                    loginListener.activity.onRecognitionDoneFromActivity(false, -2);

                    loginListener.activity.trackTencentResultFromActivity("0000", loginListener.info.getOrder_no(),"sdk返回error为空");
                }
            }
        } else {
            AppLogger.INSTANCE.info("FaceDetectionActivity", "Tencent FaceDetection fail: sdk response is null");

            Logger2.warn("FaceDetectionActivity", "sdk返回结果为空！");
            // -3 marks a missing result altogether.
            loginListener.activity.onRecognitionDoneFromActivity(false, -3);

            loginListener.activity.trackTencentResultFromActivity("0000", loginListener.info.getOrder_no(),"sdk返回结果为空");
        }
    }
}
