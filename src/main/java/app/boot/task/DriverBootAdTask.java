/*
 * Runs a launch step that, for a logged-in user, fetches a boot ad for the driver_certify position
 * and shows the first returned entry in an AdPopupDialog. The step ends by calling finish(): at
 * once when the user is logged out, the request fails or the response is unusable, or later when
 * the dialog is dismissed. The response handler repeats the active and login checks because either
 * can change while the request is in flight.
 */
package app.boot.task;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;

import app.launch.step.LaunchStep;
import app.net.NetClient;
import app.ui.dialog.AdPopupDialog;
import app.util.AdRequest;
import app.util.CollectionUtils;
import com.belralor.booking.me.controller.UserManager;

import javax.validation.constraints.NotNull;

public final class DriverBootAdTask extends LaunchStep {

    @Override
    public void run2() {
        super.run2();
        // Checked before the request is built, so a logged-out user never triggers a network call.
        if (!UserManager.isLoggedIn()) { // 用户未登录状态
            logInfo("user is not login state, next");
            finish();
            return;
        }
        AdRequest adRequest = new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(6)
                .setAdType("boot_ad")
                .setAdPosition("driver_certify")
                .build();
        adRequest.fetch(new NetClient.ApiCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                // The callback arrives asynchronously, so the step may no longer belong to the
                // running flow by then; in that case it only finishes and shows nothing.
                if (!isActive()) { // 不属于当前流程
                    logInfo("not belong current, next");
                    finish();
                } else if (adNewEntity == null
                        || adNewEntity.getCode() != 0
                        || CollectionUtils.isEmpty(adNewEntity.getList())
                        || adNewEntity.getList().get(0) == null) { // 响应数据不正确
                    // A null body, a non-zero code, an empty list or a null first element each
                    // skip the dialog; only element 0 is ever shown.
                    logInfo("response is invalid, next");
                    finish();
                } else if (!UserManager.isLoggedIn()) { // 用户未登录状态
                    logInfo("user is not login state, next");
                    finish();
                } else {
                    showAdDialog(adNewEntity.getList().get(0));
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

    private void showAdDialog(@NonNull AdEntityVO adEntityVO) {
        AdPopupDialog dialog = new AdPopupDialog(activity, adEntityVO);
        // finish() waits for dismissal, so the next launch step does not start until the user
        // closes the ad.
        dialog.setOnDismissListener(dialog1 -> { // 广告弹窗消失时
            logInfo("dialog has been closed, next");
            finish();
        });
        dialog.show();
    }

    @NotNull
    @Override
    public String getGroupName() {
        return EcoModeGuideTask.class.getSimpleName();
    }
}
