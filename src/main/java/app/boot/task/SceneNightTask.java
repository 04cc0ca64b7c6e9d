/*
 * Runs as a launch step that asks GetSceneNightCase for the current user's night-scene notice.
 * When one is returned, it shows DriverSafeWarningDialog and finishes the step when that dialog is
 * cancelled. A logged-out user, a null response, a notice type of 0 or a failed request each
 * finish the step without a dialog.
 */
package app.boot.task;

import androidx.annotation.NonNull;

import com.belralor.booking.me.controller.UserManager;
import app.launch.step.LaunchStep;

import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetSceneNightCase;
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.dialog.DriverSafeWarningDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SceneNightTask extends LaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One use-case instance per task, created with the task and used by run2 for the request.
     */
    public GetSceneNightCase sceneNightCase = new GetSceneNightCase();

    /**
     * Returns "NpsSurveyTask", the simple name of NpsSurveyTask, so this step is grouped under the
     * same name as that task.
     */
    @NonNull
    @Override
    public String getGroupName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14284, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return NpsSurveyTask.class.getSimpleName();
    }

    @Override
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14285, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        if (!UserManager.isLoggedIn()) {
            logInfo("user is not login state, next");
            finish();
            return;
        }
        // The request is made for the current cid, and the step stays open until one of the two
        // callbacks runs.
        sceneNightCase.execute(new SceneNightParams(UserManager.getCid(), ""), new DefaultCallBack<SceneNightResp>() {
            @Override
            public void success(SceneNightResp data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14286, new Class[]{SceneNightResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A notice type of 0 is handled like a missing response. Any other type is passed,
                // together with getNoticeRideId(), into the warning dialog.
                if (data == null || data.getNoticeType() == 0) {
                    finish();
                } else {
                    DriverSafeWarningDialog dialog = DriverSafeWarningDialog.newInstance(data.getNoticeType(), data.getNoticeRideId());
                    // Only this cancel listener finishes the step, so the launch sequence waits
                    // until it fires.
                    dialog.setOnCancelListener(new BottomDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14288, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            finish();
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(), DriverSafeWarningDialog.class.getSimpleName());
                }
            }

            @Override
            public void failure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14287, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }

        });
    }
}
