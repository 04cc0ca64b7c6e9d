/*
 * Runs as a launch step that offers a coupon dialog to users who are not logged in, at most once
 * per value of DateUtils2.getTodayCompact(), tracked by a stored date string. run2 filters out
 * logged-in users, missing location permission and a repeat on the same date, and then
 * requestPopupInfo fetches the popup data. A response with coupons shows IndexCouponDialog, after
 * which recordCouponShown saves the date and reports a tracking event. The step finishes when the
 * dialog closes or when a request failure is handled.
 */
package app.launch.step.update;

import androidx.annotation.NonNull;

import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeActionHandler;
import app.launch.step.LaunchStep;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.IndexCouponDialog;
import com.belralor.booking.home.entity.GetAldaTecInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 劲爆优惠劵弹窗
 */
public final class SuddenCouponTask extends LaunchStep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each check finishes the step when it fails, so no request is made unless the user is logged
     * out, has the permission and has not seen the popup on this date.
     */
    @Override
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        if (UserManager.isLoggedIn()) {
            logInfo("user is login state, next");
            finish();
            return;
        }
        // Requires the host activity to be a BaseActivity; checkPermissions must return true for
        // PermissionTask.locationPermissions for the step to continue.
        if (!((BaseActivity) activity).checkPermissions(PermissionTask.locationPermissions)) {
            logInfo("the access fine location permission has been denied, next");
            finish();
            return;
        }
        // The stored date is written only when the dialog is shown, so one showing blocks further
        // showings for the rest of that date.
        if (TextHelper.isEqual(getLastPopupDate(), DateUtils2.getTodayCompact())) {
            logInfo("intercepted by interval time, next");
            finish();
            return;
        }
        requestPopupInfo();
    }

    /**
     * Fetches the popup data with an asynchronous GET to active/sudden/start/info with no
     * parameters. Every callback path ends in finish() or in showCouponDialog.
     */
    private void requestPopupInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().getAsync("active/sudden/start/info", null, new NetClient.ApiCallback<GetAldaTecInfoEntity>() {

            @Override
            public void onResponse(GetAldaTecInfoEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14210, new Class[]{GetAldaTecInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Nothing is recorded in this case, so the next run on the same date requests
                // again.
                if (response == null || CollectionUtils.isEmpty(response.getCoupons())) {
                    logInfo("response is invalid, next");
                    finish();
                    return;
                }
                // Login state is checked again because the user may have logged in while the
                // request was in flight, and the dialog is shown only to logged-out users.
                if (UserManager.isLoggedIn()) {
                    logInfo("user is login state, next");
                    finish();
                    return;
                }
                showCouponDialog(response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14213, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                logInfo("retrieve error, next");
                finish();
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14212, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
                logInfo("retrieve failed, next");
                finish();
            }

            @Override
            public void onFail(com.tortelix.order.service.data.api.response.BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 14211, new Class[]{com.tortelix.order.service.data.api.response.BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike CommutingSettingsTask, super.onFail runs for every failure code before
                // finishing.
                super.onFail(baseEntity);
                logInfo("retrieve failed, next");
                finish();
            }

        });
    }

    /**
     * Shows the dialog with the coupons, type and ad image URL from the response. Closing it or a
     * receive action finishes the step, while a login request only switches the home screen.
     */
    private void showCouponDialog(@NonNull GetAldaTecInfoEntity response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14205, new Class[]{GetAldaTecInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        final IndexCouponDialog dialog = new IndexCouponDialog();
        dialog.setData(response.getCoupons(), response.getType(), response.getAd_img_url())
                .setListener(new IndexCouponDialog.OnCouponDialogListener() {
                    // Receiving a coupon needs no extra handling here; the step still waits for
                    // onDismiss or onReceivedAction.
                    @Override
                    public void onReceived() {
                        // To be empty
                    }

                    // Requires the activity to implement HomeActionHandler. It switches to
                    // fullscreen and selects bottom tab 5 but does not finish the step, which
                    // still waits for a dismiss or a receive action.
                    @Override
                    public void onLoginRequired() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14216, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logInfo("jump to login page");
                        ((HomeActionHandler) activity).setFullscreen(true);
                        ((HomeActionHandler) activity).setBottomTab(5);
                    }

                    @Override
                    public void onDismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14214, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        logInfo("dialog has been closed, next");
                        finish();
                    }

                    // errorNo is ignored; any receive action ends the step the same way as a
                    // dismissal.
                    @Override
                    public void onReceivedAction(int errorNo) {
                        if (PatchProxy.proxy(new Object[]{errorNo}, this, changeQuickRedirect, false, 14215, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        logInfo("dialog has been closed, next");
                        finish();
                    }
                })
                .show(activity.getSupportFragmentManager(), IndexCouponDialog.class.getSimpleName());
        // The showing is recorded right after show(), so the date is saved even if the user closes
        // the dialog at once.
        recordCouponShown(response);
    }

    private void recordCouponShown(@NonNull GetAldaTecInfoEntity response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14206, new Class[]{GetAldaTecInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        saveLastPopupDate();
        trackCouponShown(response);
    }

    private void trackCouponShown(@NonNull GetAldaTecInfoEntity response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14209, new Class[]{GetAldaTecInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        // The event carries the popup type, the current role and a fixed coupon value of 1.
        map.put("tabType", response.getType());
        map.put("role", UserManager.getCurrentRole());
        map.put("coupon", 1);
        AdReporter.onEvent(activity, "ckd_base_app_hongbao", map);
    }

    /**
     * Reads the last showing date through readUserString under sp_user_unlogin_coupon_popup_date,
     * falling back to the empty default. saveLastPopupDate writes the same key.
     */
    public static String getLastPopupDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14207, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppPreferences.getInstance().readUserString("sp_user_unlogin_coupon_popup_date", "");
    }

    /**
     * Overwrites the key with today's compact date, so only the latest showing is kept.
     */
    public static void saveLastPopupDate() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14208, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().cacheUserString("sp_user_unlogin_coupon_popup_date", DateUtils2.getTodayCompact());
    }
}
