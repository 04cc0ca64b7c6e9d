/*
 * Shows a coupon dialog on the driver home page when the user is logged in. run2 requests coupon
 * info for UserManager.getCid() on the io scheduler and handles the result on the Android main
 * thread. onSuccess checks again that the step is active, the data is valid and the user is logged
 * in, then calls showCouponDialog, which shows IndexCouponDialog and reports a display event.
 * Failures finish the step right away; on success the step finishes only when the dialog's receive
 * action or dismiss callback fires. The host activity must implement HomeActionHandler.
 */
package com.belralor.booking.home.controller.task.driver;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.belralor.booking.dialog.IndexCouponDialog;
import com.belralor.booking.home.entity.GetAldaTecInfoEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;

import app.util.TextHelper;
import app.util2.AdReporter;
import app.home.index.HomeActionHandler;
import app.launch.step.LaunchStep;
import app.net.api.ApiService;
import com.belralor.booking.me.controller.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * 司机端首页优惠券弹窗启动任务
 */
public final class DCouponTask extends LaunchStep {
    /**
     * Created once for each task instance, when the instance is constructed.
     */
    public final ApiService couponApi = RxNetClient.getCaspiClient().create(ApiService.class);

    /**
     * The Disposable returned by subscribeWith is not kept, which is why the result-check lint
     * warning is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void run2() {
        super.run2();

        // 登录状态校验
        if (!UserManager.isLoggedIn()) {
            logInfo("user is not login state, next");
            finish();
            return;
        }

        couponApi.getAldaTecInfo(UserManager.getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<GetAldaTecInfoEntity>() {
                    @Override
                    public void onSuccess(GetAldaTecInfoEntity response) {
                        if (!isActive()) {
                            logInfo("not belong current, next");
                            finish();
                            return;
                        }

                        // Validation goes through a static helper on the entity, so the check runs
                        // there rather than on the response instance.
                        if (!GetAldaTecInfoEntity.isDataValid(response)) {
                            logInfo("response is invalid, next");
                            finish();
                            return;
                        }

                        if (!UserManager.isLoggedIn()) {
                            logInfo("user is not login state, next");
                            finish();
                            return;
                        }

                        // finish() is not called here; the dialog listener calls it.
                        showCouponDialog(response);
                    }

                    @Override
                    public void onFail(GetAldaTecInfoEntity response) {
                        super.onFail(response);
                        logInfo("retrieve failed, next");
                        finish();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        logInfo("retrieve error, next");
                        finish();
                    }
                });
    }

    private void showCouponDialog(@NonNull GetAldaTecInfoEntity response) {
        // An empty ad image URL is passed as "", so the dialog receives a non-empty URL or "".
        new IndexCouponDialog()
                .setDataWithType(response.getCoupons(), response.getType(),
                        TextHelper.isEmpty(response.getAd_img_url()) ? "" : response.getAd_img_url(),
                        2011)
                .setListener(new IndexCouponDialog.OnCouponDialogListener() {
                    @Override
                    public void onReceivedAction(int condition) {
                        // The cast requires the host to implement HomeActionHandler; condition
                        // selects the home tab before onHomeShown is called.
                        HomeActionHandler handler = (HomeActionHandler) activity;
                        handler.setSelectedTab(condition);
                        handler.onHomeShown();
                        logInfo("dialog has been closed, next");
                        finish();
                    }

                    @Override
                    public void onDismiss() {
                        logInfo("dialog has been closed, next");
                        finish();
                    }

                    // This callback and onLoginRequired do not finish, so the step stays open
                    // until onReceivedAction or onDismiss runs.
                    @Override
                    public void onReceived() {
                        // Do nothing
                    }

                    @Override
                    public void onLoginRequired() {
                        // Do nothing
                    }
                }).show(activity.getSupportFragmentManager(), IndexCouponDialog.class.getSimpleName());

        // The event is reported once show() has been called, whatever the user then does in the
        // dialog.
        trackCouponShown(activity, response);
    }

    private void trackCouponShown(@NonNull Context context, @NonNull GetAldaTecInfoEntity response) {
        Map<String, Object> params = new HashMap<>();
        params.put("tabType", response.getType());
        params.put("role", UserManager.getCurrentRole());
        // The coupon field is always sent as 2, whatever the response holds.
        params.put("coupon", 2);
        AdReporter.onEvent(context, "ckd_base_app_hongbao", params);
    }

    @NotNull
    @Override
    public String getGroupName() {
        // This task is grouped under DGuideVideoTask's simple class name, not its own.
        return DGuideVideoTask.class.getSimpleName();
    }
}
