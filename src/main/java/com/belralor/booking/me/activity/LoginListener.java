/*
 * Receives the face-verify SDK's login callback for FaceDetectionActivity, together with the
 * signed order info. On failure it stops the submit button's loading state, reports the error code
 * and reason, logs them and shows a toast. On success it starts face verification and passes the
 * outcome to a VerifyResultListener built from this object, which reads the activity and bean back
 * through these fields.
 */
package com.belralor.booking.me.activity;

import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.TencentSignInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

import app.util2.NumberUtils;
import app.log2.Logger2;

public class LoginListener implements WbCloudFaceVerifyLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Also read by VerifyResultListener, so it must be the activity that started the login.
     */
    public final FaceDetectionActivity activity;
    public final TencentSignInfoEntity.InfoBean bean;

    public LoginListener(FaceDetectionActivity activity, TencentSignInfoEntity.InfoBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onLoginFailed(WbFaceError err) {
        if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 19565, new Class[]{WbFaceError.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.btn_submit.setLoading(false);
        if(err != null){
            activity.trackRecognitionError(NumberUtils.parseIntOrZero(err.getCode()), err.getReason());
            // The string code goes to the Tencent tracker, and its parsed integer form goes to the
            // recognition tracker above.
            activity.trackTencentResultFromActivity(err.getCode(), bean.getOrder_no(), err.getReason());
            Logger2.error("FaceDetectionActivity", "登录失败！domain=" + err.getDomain() + " ;code= " + err.getCode()
                    + " ;desc=" + err.getDesc() + ";reason=" + err.getReason());
            // Parameter-domain errors show the reason; every other domain shows the description.
            if (err.getDomain().equals("WBFaceErrorDomainParams")) {
                ToastUtil.showToast("传入参数有误！" + err.getReason());
            }else {
                ToastUtil.showToast("登录刷脸sdk失败！" + err.getDesc());
            }
        }else{
            // With no error object, "0000" and "null" are tracked as code and reason, no toast is
            // shown, and the button has already stopped loading.
            activity.trackTencentResultFromActivity("0000", bean.getOrder_no(), "null");
            Logger2.warn("FaceDetectionActivity", "sdk返回error为空！");
        }
    }

    @Override
    public void onLoginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If the activity is already destroyed, nothing runs, and the submit button keeps its
        // loading state.
        if (activity.isDestroyed()) {
            return;
        }

        activity.btn_submit.setLoading(false);
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new VerifyResultListener(this));
    }
}
