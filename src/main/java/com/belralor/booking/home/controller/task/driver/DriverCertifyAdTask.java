/*
 * Runs one step of a popup sequence: for a logged-in user it requests a "boot_ad" for the
 * "driver_certify" position and shows the first returned ad in a popup dialog. Each way out ends
 * the step with finishWithoutData: no login, request failure, network error, a task that is no
 * longer current, an invalid response, or a logout during the request. When the dialog is shown,
 * its dismissal ends the step instead. Login is checked twice, once before sending and once when
 * the response arrives.
 */
package com.belralor.booking.home.controller.task.driver;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;

import javax.validation.constraints.NotNull;

import app.ads.AbsTask;

public final class DriverCertifyAdTask extends AbsTask {
    /**
     * A shown ad ends this task only through this dismiss path; without the finish call here the
     * sequence would stay on this step.
     */
    private void onDialogClosed(DialogInterface dialogInterface) {
        logDebug("dialog has been closed, next");
        finishWithoutData();
    }

    /**
     * Called only from onResponse after the first list entry has been checked non-null; it uses
     * the activity field inherited from AbsTask to host the dialog.
     */
    public final void showAdDialog(@NonNull AdEntityVO adEntityVO) {
        AdPopupDialog dialog = new AdPopupDialog(this.activity, adEntityVO);
        dialog.setOnDismissListener(dialogInterface -> onDialogClosed(dialogInterface));
        dialog.show();
    }

    @Override
    @NotNull
    public String getPageTag() {
        return EcoModeGuideTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked before sending so that a logged-out user causes no network request at all.
        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
            return;
        }
        // The role is fixed at 6 here rather than taken from UserManager.
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(6).setAdType("boot_ad").setAdPosition("driver_certify").build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                DriverCertifyAdTask.this.logDebug("retrieve failed, next");
                DriverCertifyAdTask.this.finishWithoutData();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                DriverCertifyAdTask.this.logDebug("retrieve failed, next");
                DriverCertifyAdTask.this.finishWithoutData();
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                DriverCertifyAdTask.this.logDebug("retrieve error, next");
                DriverCertifyAdTask.this.finishWithoutData();
            }

            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                // The response arrives asynchronously and the task may no longer be current, so
                // canRun is checked before anything else and nothing is shown when it fails.
                if (!DriverCertifyAdTask.this.canRun()) {
                    DriverCertifyAdTask.this.logDebug("not belong current, next");
                    DriverCertifyAdTask.this.finishWithoutData();
                    return;
                }
                AdNewEntity result = adNewEntity;
                // The response is usable only when code is 0 and the first entry exists; a list of
                // [null, ad] is rejected even though a later entry is present.
                if (result == null || result.getCode() != 0 || ListUtils.isEmpty(result.getList()) || result.getList().get(0) == null) {
                    DriverCertifyAdTask.this.logDebug("response is invalid, next");
                    DriverCertifyAdTask.this.finishWithoutData();
                } else if (!UserManager.isLoggedIn()) {
                    // The login state may have changed while the request was running
                    DriverCertifyAdTask.this.logDebug("user is not login state, next");
                    DriverCertifyAdTask.this.finishWithoutData();
                } else {
                    DriverCertifyAdTask.this.showAdDialog(result.getList().get(0));
                }
            }
        });
    }
}
