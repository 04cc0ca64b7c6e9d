/*
 * Asks the server whether the current driver must pass face recognition for a given scene.
 * Depending on the answer it either opens the face detection screen or shows a confirmation toast.
 * The check only runs when a per-user preference flag equals 1.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp;
import com.belralor.booking.common.util.ToastUtil;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

public class RecognitionChecker {
    public static void checkRecognitionStatus(final Context context, int scene) {
        if (context == null) {
            return;
        }

        // A missing preference reads as 0, so the check stays off unless the flag was stored as 1.
        int grayStatus = UserPrefs.getInstance().getIntForUser("sp_carpool_autobid_recognition_gray", 0);
        if (grayStatus != 1) {
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("scene", scene + "");

        // The callback captures the context. A null response or any non-zero code ends the check
        // silently.
        ChannelHelper.getInstance().getAsync("carpool/driverquery/recognition/impending/check", params, new NetClient.ResultCallback<CheckFaceStatusResp>() {
            @Override
            public void onResponse(CheckFaceStatusResp respData) {

                if (respData == null || respData.getCode() != 0) {
                    return;
                }

                // Only a needCheck of 1 opens detection; every other value leads to the
                // confirmation toast.
                if (respData.getNeedCheck() == 1) {
                    FaceDetectionActivity.startForException(context, 2);

                } else {
                    ToastUtil.showToastText("你已通过人脸识别，自动抢单已正常开启");

                }

            }

        });


    }

}
