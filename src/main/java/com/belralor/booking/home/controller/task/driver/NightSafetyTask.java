/*
 * Startup task that asks a use case for the driver's night-scene notice and, when one applies,
 * shows a safety warning dialog for it. A null response, a notice type of 0 or a failed call
 * finishes the task at once; otherwise the task stays open until the dialog's cancel listener
 * fires. Logged-out users are skipped before any call is made.
 */
package com.belralor.booking.home.controller.task.driver;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetSceneNightCase;
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.dialog.DriverSafeWarningDialog;
import com.belralor.booking.me.controller.UserManager;

import app.ads.AbsTask;

public class NightSafetyTask extends AbsTask {

    public GetSceneNightCase sceneNightCase = new GetSceneNightCase();

    @NonNull
    @Override
    public String getPageTag() {
        // Returns the simple name of NpsSurveyTask rather than the name of this class.
        return NpsSurveyTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
            return;
        }

        sceneNightCase.execute(new SceneNightParams(UserManager.getCid(), ""), new DefaultCallBack<SceneNightResp>() {
            @Override
            public void success(SceneNightResp sceneNightResp) {
                if (sceneNightResp == null || sceneNightResp.getNoticeType() == 0) {
                    finishWithoutData();
                    return;
                }

                // Only the notice type and ride id from the response are passed to the dialog.
                DriverSafeWarningDialog driverSafeWarningDialog = DriverSafeWarningDialog.newInstance(sceneNightResp.getNoticeType(), sceneNightResp.getNoticeRideId());
                driverSafeWarningDialog.setOnCancelListener(new BottomDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        finishWithoutData();
                    }
                });
                driverSafeWarningDialog.show(activity.getSupportFragmentManager(), DriverSafeWarningDialog.class.getSimpleName());
            }

            @Override
            public void failure() {
                finishWithoutData();
            }
        });
    }
}
