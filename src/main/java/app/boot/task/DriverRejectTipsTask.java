/*
 * Runs a launch step that, for a logged-in user, fetches the user's base info and shows a dialog
 * saying the driver certification materials did not pass when the driver info reports
 * getAllVerified() equal to 2. Every other outcome logs and calls finish() right away: logged out,
 * inactive step, failed request, missing data or any other status. Once the dialog is shown, only
 * its dismiss listener calls finish(). Both buttons dismiss the dialog, so the step ends whichever
 * one is pressed.
 */
package app.boot.task;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.login.entity.UserInfo;

import app.launch.step.LaunchStep;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

public final class DriverRejectTipsTask extends LaunchStep {

    @Override
    public void run2() {
        super.run2();
        if (!UserManager.isLoggedIn()) { // 用户未登录状态
            logInfo("user is not login state, next");
            finish();
        } else {
            // The request is keyed by the current user's cid, sent under the usercid parameter.
            Map<String, String> params = new HashMap<>();
            params.put("usercid", UserManager.getCid());
            RestNetClient.getInstance().getAsync("user/base/info/base", params, new NetClient.ApiCallback<UserInfo>() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    // Re-checked inside the callback because the flow may have moved on while the
                    // request was pending.
                    if (!isActive()) { // 不属于当前流程
                        logInfo("not belong current, next");
                        finish();
                    } else if (userInfo == null
                            || userInfo.getUserinfo() == null
                            || userInfo.getUserinfo().getDriverInfo() == null
                            || userInfo.getUserinfo().getDriverInfo().getAllVerified() != 2) { // 响应数据不正确
                        // A null userInfo, a null inner userinfo, null driver info, or an
                        // allVerified value other than 2 each skip the dialog.
                        logInfo("response is invalid, next");
                        finish();
                    } else if (!UserManager.isLoggedIn()) { // 用户未登录状态
                        logInfo("user is not login state, next");
                        finish();
                    } else {
                        showRejectDialog();
                    }
                }

                @Override
                public void onFail(BaseEntity fail) {
                    super.onFail(fail);
                    logInfo("retrieve failed, next");
                    finish();
                }

                @Override
                public void onNetError(Exception ex) {
                    super.onNetError(ex);
                    logInfo("retrieve error, next");
                    finish();
                }

                @Override
                public void onDefaultFail() {
                    super.onDefaultFail();
                    logInfo("retrieve failed, next");
                    finish();
                }
            });
        }
    }

    private void showRejectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.authentication_failed_pic_popup);
        builder.setTitle("车主认证资料未通过");
        builder.setMessage("请查看详细原因，修改后可重新上传提交。");
        builder.setCancelText("稍后再说");
        builder.setConfirmText("立即查看");
        // Dismissing first fires the dismiss listener set below, which finishes the step; the
        // verify result page is then opened and the click is tracked.
        builder.setConfirmListener((view, alertDialog) -> { // 确定按钮点击时
            alertDialog.dismiss();
            logInfo("positive button clicked, jump to verify result page");
            DriverVerifyHelper.showVerifyResultForUser(activity, 0);
            trackClickEvent();
        });
        builder.setCancelListener((view, alertDialog) -> { // 取消按钮点击时
            logInfo("negative button clicked, dismiss the dialog");
            alertDialog.dismiss();
        });
        BaseDialogFragment dialog = builder.create();
        // Returning null satisfies the listener's return type; this listener is where the step
        // ends after either button is pressed.
        dialog.setDismissLister(() -> { // 弹窗消失时
            logInfo("dialog dismiss, next");
            finish();
            return null;
        });
        dialog.show(activity.getSupportFragmentManager(), "DriverVerificationRejectedTipsDialog");
        // The view event is recorded right after show(), so it fires once each time this dialog is
        // displayed.
        trackViewEvent();
    }

    @NotNull
    @Override
    public String getGroupName() {
        return DriverVerifyTipsTask.class.getSimpleName();
    }

    private void trackViewEvent() {
        AdReporter.onEvent(activity, "ckd_reject_driver_pop_view");
    }

    private void trackClickEvent() {
        AdReporter.onEvent(activity, "ckd_reject_driver_pop_click");
    }
}
