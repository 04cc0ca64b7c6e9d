/*
 * Asks the driver to renew the face recognition that automatic order grabbing relies on. checkFace
 * returns early for a null activity or unless a per-user preference flag equals 1, then asks the
 * server whether a check is needed for the given scene, and shows a cancelable dialog only when
 * the response succeeds with needCheck 1. Confirming opens the face detection screen, cancelling
 * just records the click, and the dialog being shown is tracked too. Clearing the ViewModel
 * disposes the interactor.
 */
package com.belralor.booking.driver.viewmodel;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CheckFaceStatusCase;
import com.tortelix.order.service.logic.param.carpool.driver.CheckFaceStatusParams;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;

import storage2.UserPrefs;

import app.tracking.FaceRecognitionPopTracker;

public class FaceCheckVM extends BaseViewModel {
    public final String TAG = "FaceCheckVM";

    public final CheckFaceStatusCase faceStatusCase = new CheckFaceStatusCase();

    public void checkFace(final FragmentActivity activity, int scene) {

        if (activity == null) {
            return;
        }
        // The flag defaults to 0, so without a stored value of 1 no server call is made.
        boolean enable = UserPrefs.getInstance().getIntForUser("sp_carpool_autobid_recognition_gray", 0) == 1;
        if (!enable) {
            return;
        }

        CheckFaceStatusParams params = new CheckFaceStatusParams(UserManager.getCid(), scene);
        faceStatusCase.execute(params, new DefaultCallBack<CheckFaceStatusResp>() {
            @Override
            public void success(CheckFaceStatusResp response) {
                if (response != null && response.isSuccess()
                        && response.getNeedCheck() == 1) {
                    showFaceCheckDialog(activity);
                }
            }

            // A failed check is ignored and no dialog appears.
            @Override
            public void failure() {
            }
        });
    }


    /**
     * Being public, this can be called directly, which skips both the preference gate and the
     * server check.
     */
    public final void showFaceCheckDialog(final FragmentActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("你的人脸识别即将失效")
                .setMessage("为了保证自动抢单能持续正常运行，请进行人脸识别")
                .setConfirmText("人脸识别")
                .setCancelText("稍后再说")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        // The click tracker gets 1 for confirm and 2 for cancel.
                        FaceRecognitionPopTracker.INSTANCE.trackClick(activity, 1);
                        FaceDetectionActivity.startForException(activity, 1);
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);
                        FaceRecognitionPopTracker.INSTANCE.trackClick(activity, 2);
                    }
                })
                .create();
        dialog.setCancelable(true);
        // TAG doubles as the fragment tag for the dialog.
        dialog.show(activity.getSupportFragmentManager(), TAG);
        FaceRecognitionPopTracker.INSTANCE.trackView(activity);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        faceStatusCase.dispose();
    }
}
