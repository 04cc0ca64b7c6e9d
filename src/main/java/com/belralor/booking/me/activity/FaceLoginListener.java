/*
 * Handles the outcome of logging in to the face-verification SDK for one order. On failure it
 * stops the submit button's loading state, reports and logs the error, and shows a toast. On
 * success it starts the verification flow with a FaceVerifyListener built from this object. That
 * listener reads the activity and order info through these two fields, so both must stay usable
 * until verification ends.
 */
package com.belralor.booking.me.activity;

import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.TencentSignInfoEntity;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

import app.log2.Logger2;

/**
 * Description  : 刷脸sdk登录回调，登录成功后启动刷脸页面
 */
public class FaceLoginListener implements WbCloudFaceVerifyLoginListener {
    /**
     * Screen that started the login; its button, tracking and result methods are used here and by
     * the verify listener.
     */
    public final FaceDetectionActivity activity;
    public final TencentSignInfoEntity.InfoBean info;

    public FaceLoginListener(FaceDetectionActivity activity, TencentSignInfoEntity.InfoBean info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onLoginFailed(WbFaceError error) {
        // Reset before the null check so the button leaves its loading state in both failure
        // branches.
        activity.btn_submit.setLoading(false);

        //登录失败
        if (null != error) {
            // 异常上报
            activity.trackRecognitionError(NumberUtils.parseIntSafe(error.getCode()), error.getReason());

            activity.trackTencentResultFromActivity(error.getCode(), info.getOrder_no(), error.getReason());

            Logger2.error("FaceDetectionActivity", "登录失败！" + "domain=" + error.getDomain()
                    + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
            // Parameter-domain errors show the SDK's reason in the toast; any other domain shows
            // its description.
            if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                //参数错误
                ToastUtil.showToastText("传入参数有误！" + error.getReason());
            } else {
                //登录刷脸sdk失败
                ToastUtil.showToastText("登录刷脸sdk失败！" + error.getDesc());
            }
        } else {
            //其他情况
            activity.trackTencentResultFromActivity("0000", info.getOrder_no(), "null");
            Logger2.warn("FaceDetectionActivity", "sdk返回error为空！");
        }
    }

    @Override
    public void onLoginSuccess() {
        //登录成功
        if (activity.isDestroyed()) {
            return;
        }

        activity.btn_submit.setLoading(false);

        //登录成功后，调用startWbFaceVerifySdk方法，开始验证流程。
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_tencent_start_verify", null);
        // Passing this gives the result listener the same activity and order info.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new FaceVerifyListener(this));

    }
}
