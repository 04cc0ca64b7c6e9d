/*
 * Shows a "driver verification rejected" alert to a logged-in user whose fetched user info reports
 * an allVerified value of 2 for the driver. onStart fetches "user/base/info/base" through
 * ChannelHelper with the user's cid. The callback ends the step with finishWithoutData for a stale
 * task, incomplete data or a logged-out user. Showing the dialog tracks a view event. The confirm
 * button opens verification and tracks a click, and the cancel button only dismisses. Every
 * dismissal finishes the task, so the task lives exactly as long as the dialog once it is shown.
 */
package com.belralor.booking.home.controller.task.driver;

import android.view.View;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.dialog.AlertDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.VerifyUtil;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import app.ads.AbsTask;
import kotlin.Unit;

public final class DriverRejectedTask extends AbsTask {
    /**
     * Dismisses first, so the dismiss listener finishes the task before verification is started;
     * the click event is tracked last.
     */
    private void onPositiveClick(View view, AlertDialog dialog) {
        dialog.dismiss();
        logDebug("positive button clicked, jump to verify result page");
        VerifyUtil.startVerifyIfAllowed(this.activity, 0);
        trackPopupClick();
    }

    /**
     * Only dismisses and tracks nothing; finishing is left to onDialogDismissed.
     */
    private void onNegativeClick(View view, AlertDialog dialog) {
        logDebug("negative button clicked, dismiss the dialog");
        dialog.dismiss();
    }

    /**
     * Typed to return Unit so it fits the dismiss listener set in showRejectedDialog; after the
     * dialog is shown, this is the single place where the task finishes.
     */
    private Unit onDialogDismissed() {
        logDebug("dialog dismiss, next");
        finishWithoutData();
        return null;
    }

    public final void showRejectedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.authentication_failed_pic_popup);
        builder.setTitle("车主认证资料未通过");
        builder.setMessage("请查看详细原因，修改后可重新上传提交。");
        builder.setCancelText("稍后再说");
        builder.setConfirmText("立即查看");
        builder.setConfirmListener((view, dialog) -> onPositiveClick(view, dialog));
        builder.setCancelListener((view, dialog) -> onNegativeClick(view, dialog));
        // The builder carries the style, icon, texts and both button listeners; setBuilder returns
        // the fragment that is shown and watched for dismissal.
        BaseDialogFragment dialog = new AlertDialog().setBuilder(builder);
        // Set before show so that any dismissal, whether from either button or otherwise, reaches
        // finishWithoutData.
        dialog.setDismissLister(() -> onDialogDismissed());
        dialog.show(this.activity.getSupportFragmentManager(), "DriverVerificationRejectedTipsDialog");
        // Recorded right after show is requested, so each shown dialog yields one view event.
        trackPopupView();
    }

    public final void trackPopupClick() {
        AdTrackUtil.onEvent(this.activity, "ckd_reject_driver_pop_click");
    }

    public final void trackPopupView() {
        AdTrackUtil.onEvent(this.activity, "ckd_reject_driver_pop_view");
    }

    @Override
    @NotNull
    public String getPageTag() {
        return DriverVerifyTipsTask.class.getSimpleName();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
            return;
        }
        // The user's cid is the only query parameter sent with the info request.
        Map<String, String> params = new HashMap<>();
        params.put("usercid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", params, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                DriverRejectedTask.this.logDebug("retrieve failed, next");
                DriverRejectedTask.this.finishWithoutData();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                DriverRejectedTask.this.logDebug("retrieve failed, next");
                DriverRejectedTask.this.finishWithoutData();
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                DriverRejectedTask.this.logDebug("retrieve error, next");
                DriverRejectedTask.this.finishWithoutData();
            }

            // The dialog is shown only when the driver verification was rejected (allVerified == 2)
            @Override
            public void onResponse(UserInfo data) {
                // The stale-task check comes before the data checks, so a late response for a task
                // no longer current never shows a dialog.
                if (!DriverRejectedTask.this.canRun()) {
                    DriverRejectedTask.this.logDebug("not belong current, next");
                    DriverRejectedTask.this.finishWithoutData();
                } else if (data == null || data.getUserinfo() == null || data.getUserinfo().getDriverInfo() == null || data.getUserinfo().getDriverInfo().getAllVerified() != 2) {
                    DriverRejectedTask.this.logDebug("response is invalid, next");
                    DriverRejectedTask.this.finishWithoutData();
                } else if (!UserManager.isLoggedIn()) {
                    DriverRejectedTask.this.logDebug("user is not login state, next");
                    DriverRejectedTask.this.finishWithoutData();
                } else {
                    DriverRejectedTask.this.showRejectedDialog();
                }
            }
        });
    }
}
