/*
 * Runs as a launch step that, for a logged-in user, fetches home info and may show one of two
 * prompts for setting up commuting routes. It then calls finish() so the next step can run. A
 * config-driven test flag from isCommutingGuideEnabled picks the path. With the flag off, a tips
 * dialog is shown. With it on, DriverSettingCommutingRouteGuideDialog is shown at most twice per
 * user cid, at least seven days apart, with the time and count kept in MKUtils. Each outcome of
 * the request ends in finish(), either directly or from a dialog's dismiss listener.
 */
package app.boot.task;

import android.text.TextUtils;
import android.view.View;

import app.abtest2.TestKeyResolver;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.download.HomeInfoApi;
import app.launch.step.LaunchStep;
import app.net.NetClient;
import app.util2.AdReporter;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.widget.DriverSettingCommutingRouteGuideDialog;
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.setting.activity.UserAddressSetActivity;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

public final class CommutingSettingsTask extends LaunchStep {
    /**
     * Shared by every PatchProxy check in this class. When a check reports isSupported, the method
     * returns the proxy's result, or just returns, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports the simple name of DWeeklyCardAdTask as this step's group, so the step is grouped
     * under that class's name rather than its own.
     */
    @NotNull
    @Override
    public String getGroupName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14229, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return DWeeklyCardAdTask.class.getSimpleName();
    }

    /**
     * Finishes at once for a logged-out user. Otherwise it starts the asynchronous home-info
     * fetch, and the step stays open until a callback or a dialog's dismiss listener calls
     * finish().
     */
    @Override
    public void run2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.run2();
        if (!UserManager.isLoggedIn()) {
            logInfo("user is not login state, next");
            finish();
            return;
        }
        HomeInfoApi.fetchHomeInfo(new NetClient.ApiCallback<NewHomeFixedResult>() {

            @Override
            public void onResponse(NewHomeFixedResult newHomeFixedResult) {
                if (PatchProxy.proxy(new Object[]{newHomeFixedResult}, this, changeQuickRedirect, false, 14241, new Class[]{NewHomeFixedResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response can arrive after this step is no longer active; in that case it
                // finishes without touching any UI.
                if (!isActive()) {
                    logInfo("not belong current, next");
                    finish();
                    return;
                }
                // With the guide off, the only requirement is a non-null commuting status equal to
                // 0. Any null along the chain, or any other value, finishes the step.
                if (!isCommutingGuideEnabled()) {
                    if (newHomeFixedResult == null || newHomeFixedResult.getInfo() == null || newHomeFixedResult.getInfo().getDriver_commuting_status() == null || newHomeFixedResult.getInfo().getDriver_commuting_status() != 0) {
                        logInfo("response is invalid, next");
                        finish();
                        return;
                    }
                } else {
                    // With the guide on, the home info must also report getDriver_allVerified() ==
                    // 3 and the cached user's getBooking_serve_num() must be 0. A null user or
                    // null stat info finishes the step.
                    if (newHomeFixedResult == null || newHomeFixedResult.getInfo() == null || newHomeFixedResult.getInfo().getDriver_allVerified() != 3 || newHomeFixedResult.getInfo().getDriver_commuting_status() == null || newHomeFixedResult.getInfo().getDriver_commuting_status() != 0 || UserManager.getUserInfo() == null || UserManager.getUserInfo().getStatInfo() == null || UserManager.getUserInfo().getStatInfo().getBooking_serve_num() != 0) {
                        logInfo("response is invalid, next");
                        finish();
                        return;
                    }
                }
                // Login state is checked again because it may have changed while the request was
                // in flight.
                if (!UserManager.isLoggedIn()) {
                    logInfo("user is not login state, next");
                    finish();
                    return;
                }

                if (!isCommutingGuideEnabled()) {
                    showTipsDialog();
                } else {
                    // The cid is part of both stored keys, which keeps the time and count separate
                    // for each user, so the step finishes when there is none.
                    if (TextUtils.isEmpty(UserManager.getCid())) {
                        logInfo("userCid is empty, next");
                        finish();
                        return;
                    }
                    String dialog_last_time = "dialog_last_time" + UserManager.getCid();
                    String dialog_show_num = "dialog_show_num" + UserManager.getCid();

                    // The defaults of -1 and 0 mean the guide has never been shown for this cid.
                    long lastLongTime = MKUtils.INSTANCE.getLong(dialog_last_time, -1L);
                    int lastShowNum = MKUtils.INSTANCE.getInt(dialog_show_num, 0);

                    String lastTime = "" + lastLongTime;

                    // Worked flow: on the first run no time is stored, so type 1 is shown, the
                    // current time is saved and the count becomes 1. Once 604,800,000 ms (seven
                    // days) have passed, type 2 is shown and the count becomes 2. From then on
                    // this count check finishes the step every time.
                    if (lastShowNum >= 2) {
                        finish();
                    } else {
                        if (lastLongTime == -1L) {
                            showRouteGuideDialog(dialog_last_time, dialog_show_num, 1);
                            trackUsualRouteView(1);
                        } else if (System.currentTimeMillis() >= lastLongTime + 7 * 24 * 60 * 60 * 1000) {
                            showRouteGuideDialog(dialog_last_time, dialog_show_num, 2);
                            trackUsualRouteView(2);
                        } else {
                            finish();
                        }
                    }
                }
            }

            // Network errors and default failures both let the superclass handle them first, then
            // finish so the launch sequence moves on.
            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 14244, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
                logInfo("retrieve error, next");
                finish();
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14243, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
                logInfo("retrieve failed, next");
                finish();
            }

            @Override
            public void onFail(com.tortelix.order.service.data.api.response.BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 14242, new Class[]{com.tortelix.order.service.data.api.response.BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }

                logInfo("retrieve failed, next");
                // super.onFail runs for every code except 115020; either way the step finishes.
                if (baseEntity.getCode() != 115020) {
                    super.onFail(baseEntity);
                }
                finish();
            }
        });
    }

    /**
     * Shows the route guide of the given type, 1 for the first showing and 2 for the second, and
     * finishes the step when it is dismissed. The showing is recorded right away rather than on
     * dismissal.
     */
    private void showRouteGuideDialog(String dialog_last_time, String dialog_show_num, int mType) {
        if (PatchProxy.proxy(new Object[]{dialog_last_time, dialog_show_num, new Integer(mType)}, this, changeQuickRedirect, false, 14231, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DriverSettingCommutingRouteGuideDialog dialogCommutingRouteGuide = DriverSettingCommutingRouteGuideDialog.newInstance(mType);
        dialogCommutingRouteGuide.setActivity(activity);
        dialogCommutingRouteGuide.show(activity.getSupportFragmentManager(), DriverSettingCommutingRouteGuideDialog.class.getName());
        dialogCommutingRouteGuide.setDismissLister(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14240, new Class[0], Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            logInfo("dialog dismiss, next");
            finish();
            return null;
        });
        // For type 2 the time is stored as 0. Later runs still stop at the count check, since the
        // count written below becomes 2.
        MKUtils.INSTANCE.putValue(dialog_last_time, mType == 2 ? 0L : System.currentTimeMillis());
        // The type doubles as the running show count, so the count is 1 after the first guide and
        // 2 after the second.
        MKUtils.INSTANCE.putValue(dialog_show_num, mType);
    }


    /**
     * Reports the route-guide view event with number set to 1 or 2, matching the type just shown.
     */
    private void trackUsualRouteView(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 14235, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("number", num);
        AdReporter.onEvent(activity, "ckd_driver_homePage_add_usualRoute_pop_view", map);
    }

    /**
     * Resolves the config value getonOffWorkSettingGuide_d through TestKeyResolver and enables the
     * route-guide path only when the result equals "test_1". Any other result, including null,
     * selects the tips dialog.
     */
    public static boolean isCommutingGuideEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14236, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        final String testKey = DynamicConfigManager.getInstance().getConfig().getonOffWorkSettingGuide_d();
        return "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(testKey));
    }

    /**
     * Builds and shows the tips alert. The confirm button opens UserAddressSetActivity with
     * argument 2 and records a click, and the cancel button only dismisses. Neither button calls
     * finish() itself; the step finishes from the fragment's dismiss listener.
     */
    private void showTipsDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setStyle(1);
        builder.setIconRes(R.drawable.add_home_company_pic_popup);
        builder.setTitle("设置上下班行程，能更快接单哦！");
        builder.setContent("更有每日订单推荐，接单不费力。");
        builder.setCancelText("");
        builder.setConfirmText("");

        builder.setConfirmListener((view, dialog) -> {
            if (PatchProxy.proxy(new Object[]{view, dialog}, this, changeQuickRedirect, false, 14239, new Class[]{View.class, AlertDialog.class}, Void.TYPE).isSupported) {
                return;
            }
            logInfo("positive button clicked, jump to user address settings page");
            UserAddressSetActivity.start(activity, 2);
            dialog.dismiss();
            trackTipClick();
        });
        builder.setCancelListener((view, dialog) -> {
            if (PatchProxy.proxy(new Object[]{view, dialog}, this, changeQuickRedirect, false, 14238, new Class[]{View.class, AlertDialog.class}, Void.TYPE).isSupported) {
                return;
            }
            logInfo("negative button clicked, dismiss the dialog");
            dialog.dismiss();
        });
        BaseDialogFragment mDialog = new AlertDialog().setBuilder(builder);
        mDialog.setDismissLister(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14237, new Class[0], Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            logInfo("dialog dismiss, next");
            finish();
            return null;
        });
        mDialog.show(activity.getSupportFragmentManager(), "DriverCommutingSettingsTipsDialog");
        // The view event is reported right after show(), whatever the user does next.
        trackTipView();
    }

    /**
     * Reports that the tips dialog was shown; trackTipClick below reports a confirm click.
     */
    private void trackTipView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14233, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AdReporter.onEvent(activity, "ckd_common_route_pop_view");
    }

    private void trackTipClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AdReporter.onEvent(activity, "ckd_common_route_pop_click");
    }
}
