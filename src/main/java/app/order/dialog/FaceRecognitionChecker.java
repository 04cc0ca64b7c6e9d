/*
 * Asks the server whether the current user must pass a face check for a given scene, and reacts to
 * the answer. checkFaceRecognition returns at once when the patch proxy handles the call, when the
 * context is null, or when the cached gray flag is not 1. Otherwise it sends the user id and scene
 * as query parameters asynchronously, and the callback either opens the face detection screen or
 * shows a toast.
 */
package app.order.dialog;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态人脸识别检查工具
 */
public class FaceRecognitionChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void checkFaceRecognition(Context context, int scene) {
        // The cached flag defaults to 0 when absent, so the request is sent only when the cache
        // holds exactly 1.
        if (PatchProxy.proxy(new Object[]{context, new Integer(scene)}, null, changeQuickRedirect, true, 9896, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported || context == null || AppPreferences.getInstance().readCachedInt("sp_carpool_autobid_recognition_gray", 0) != 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("scene", "" + scene);
        RestNetClient.getInstance().getAsync("carpool/driverquery/recognition/impending/check", params, new NetClient.RequestCallback2<CheckFaceStatusResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CheckFaceStatusResp data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9897, new Class[]{CheckFaceStatusResp.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null response or any non-zero code is dropped with no feedback; needCheck 1
                // opens FaceDetectionActivity with argument 2, and any other value shows the toast
                // saying face recognition is passed and auto order grabbing is on.
                if (data != null && data.getCode() == 0) {
                    if (data.getNeedCheck() == 1) {
                        //激活弹窗
                        FaceDetectionActivity.start(context, 2);
                    } else {
                        //无需激活
                        ToastUtil.showToast("你已通过人脸识别，自动抢单已正常开启");
                    }
                }
            }
        });
    }

}
