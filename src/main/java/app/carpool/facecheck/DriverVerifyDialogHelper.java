/*
 * Decides which driver-verification dialog, if any, to show for an activity or fragment host, and
 * opens it. Attaching a host starts a home-info request; when a successful response arrives while
 * the host is alive, resolveStatus turns the driver entity and the cached common config into one
 * status code, and the response handler maps that code to dialog texts. Each dialog's buttons
 * resolve the status again at click time, report an analytics event for most codes and, on
 * confirm, open the matching screen. The host fields decide which Context, Activity and
 * FragmentManager every step uses, with activity taking precedence over fragment.
 */
package app.carpool.facecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;

import app.analytics.events.ApiConfig;
import app.cydeza.CydeZaHelper;
import app.cache.LocationHelper;
import app.carpool.driver.ride.LocationPermissionHelper;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.activity.BankCardNewActivity;
import com.belralor.booking.me.controller.UserManager;
import app.download.HomeInfoApi;
import app.net.NetClient;
import app.util2.AdReporter;
import app.util2.DriverVerifyHelper;
import app.util2.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼车司机认证弹框辅助类.
 */
public class DriverVerifyDialogHelper {

    public static final int REQUEST_CODE = 114006;
    /**
     * Status codes produced by resolveStatus; every one except STATUS_LOCATION_UNAVAILABLE has a
     * dialog case in the response handler, so 99 means nothing is shown.
     */
    public static final int STATUS_FORBID = 101;
    public static final int STATUS_VERIFYING = 102;
    public static final int STATUS_VERIFY_FAIL = 103;
    public static final int STATUS_SAFE_TEST = 104;
    public static final int STATUS_LOCATION = 105;
    public static final int STATUS_LOCATION_UNAVAILABLE = 99;
    public static final int STATUS_BANK_CARD = 106;
    public static final int STATUS_MORE_THAN_ONE_MAIN = 100;
    public static final int STATUS_PROBATION = 107;

    /**
     * Host set by attachActivity; when both hosts are set, this one wins in every getHost method
     * and in isActivityAlive.
     */
    public FragmentActivity activity;
    /**
     * Host set by attachFragment, used only while activity is null.
     */
    public BaseFragment fragment;
    /**
     * Common configs loaded on attach; while null, the safety-test problem and STATUS_SAFE_TEST
     * can never be chosen.
     */
    public CommonConfigsEntity config;
    /**
     * Semicolon-terminated problem texts from the latest buildProblemSummary call, e.g. A;B; for
     * two problems; rewritten on every resolveStatus, including the calls made on button clicks.
     */
    public String problemSummary;

    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
        refreshState();
    }

    public void attachFragment(BaseFragment fragment) {
        this.fragment = fragment;
        refreshState();
    }

    private void refreshState() {
        // Config is assigned after the request is started; resolveStatus reads whatever config
        // holds when the response is handled.
        fetchFixedResult();
        config = UserManager.getCommonConfigs();
    }

    private void fetchFixedResult() {
        HomeInfoApi.fetchHomeInfo(new NetClient.ApiCallback<NewHomeFixedResult>() {
            @Override
            public void onResponse(NewHomeFixedResult result) {
                // Ignore failed or empty responses and hosts that were finished, destroyed or
                // detached meanwhile, so no dialog is opened on a dead host.
                if (result != null && result.isSuccess() && result.getInfo() != null && isActivityAlive(DriverVerifyDialogHelper.this)) {
                    NewDriverHomeEntity entity = result.getInfo();
                    // One status per response; a code with no case below, such as
                    // STATUS_LOCATION_UNAVAILABLE, shows nothing.
                    int status = resolveStatus(entity);
                    switch (status) {
                        case STATUS_MORE_THAN_ONE_MAIN:
                            showStatusDialog(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_moreThanOneMain),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_moreThanOneConfirmButton),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_moreThanOneSub),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_moreThanOneCancelButton), entity);
                            break;
                        case STATUS_FORBID:
                            showStatusDialog(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_forbidMain),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_forbidConfirmButton),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_forbidSub),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_forbidCancelButton), entity);
                            break;
                        case STATUS_VERIFYING:
                            // The verifying and verify-failed texts come from the dynamic text
                            // config, while the other dialogs use string resources.
                            showStatusDialog(DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingMain(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingConfirmButton(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingSub(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingCancelButton(), entity);
                            break;
                        case STATUS_VERIFY_FAIL:
                            showStatusDialog(DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailMain(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailConfirmButton(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailSub(),
                                    DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailCancelButton(), entity);
                            break;
                        case STATUS_SAFE_TEST:
                            showStatusDialog(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestMain),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestConfirmButton),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestSub),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestCancelButton), entity);
                            break;
                        case STATUS_LOCATION:
                            // resolveStatus returns the location code when permission is missing
                            // or the cached fix is absent or 0,0; here a missing or zero fix shows
                            // a toast instead, so the dialog appears only when permission is
                            // missing and a non-zero fix exists.
                            if (checkLocationZero(DriverVerifyDialogHelper.this)) {
                                ToastUtil.showToast("当前信号弱，暂时无法获取位置，请稍后再试");
                            } else {
                                showStatusDialog(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_locationMain),
                                        ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_locationConfirmButton),
                                        ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_locationSub),
                                        ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_locationCancelButton), entity);
                            }
                            break;
                        case STATUS_BANK_CARD:
                            // The bank-card dialog reuses the safety-test title and cancel text
                            // and the verify-failed confirm text, with its own message.
                            showStatusDialog(ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestMain),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_verifyFailConfirmButton),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_bankCardVerifying),
                                    ResourceUtil.getInstance().getString(R.string.DriverVerify_35077_safeTestCancelButton), entity);
                            break;
                        case STATUS_PROBATION:
                            showStatusDialog(ResourceUtil.getInstance().getString(R.string.carpool_driver_probation_dialog_title),
                                    ResourceUtil.getInstance().getString(R.string.carpool_driver_probation_dialog_confirm_btn),
                                    ResourceUtil.getInstance().getString(R.string.carpool_driver_probation_dialog_msg),
                                    ResourceUtil.getInstance().getString(R.string.carpool_driver_probation_dialog_cancel_btn), entity);
                            break;
                        default:
                    }
                }
            }
        });
    }

    /**
     * Counts independent problems, stores their texts in problemSummary and returns true for two
     * or more. Pending (1) and denied (2) verification together count as one problem; the others
     * are an unpassed safety test while the test is on, missing location permission, account
     * status 3 and bank-card status 3. Example: allVerified 2 plus bank-card status 3 gives count
     * 2, so resolveStatus returns STATUS_MORE_THAN_ONE_MAIN; probation is never counted.
     */
    private boolean buildProblemSummary(NewDriverHomeEntity info) {
        StringBuilder summaryBuilder = new StringBuilder();
        int count = 0;
        if (info.getDriver_allVerified() == 1 || info.getDriver_allVerified() == 2) {
            if (info.getDriver_allVerified() == 1) {
                summaryBuilder.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_driverVerifyingMainStr));
                summaryBuilder.append(";");
            } else {
                summaryBuilder.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_driverDeniedMainStr));
                summaryBuilder.append(";");
            }
            count++;
        }

        if (config != null && config.getIs_safety_test_open() == 1 && info.getPass_safety_test() == 0) {
            count++;
            summaryBuilder.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_securityAssessNoPassMainStr));
            summaryBuilder.append(";");
        }

        // Permission is checked against the host activity; with no host attached the helper
        // receives null.
        LocationPermissionHelper ppLocationHelper = new LocationPermissionHelper(getHostActivity());
        if (!ppLocationHelper.hasLocationPermission()) {
            count++;
            summaryBuilder.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_loactionNotMainStr));
            summaryBuilder.append(";");
        }

        if (info.getDriver_account_status() == 3) {
            count++;
            // Account status 3 and bank-card status 3 append the same text, so the summary can
            // hold it twice.
            summaryBuilder.append("你已被限制接单，点击查看详情");
            summaryBuilder.append(";");
        }

        if (info.getBank_card_status() == 3) {
            count++;
            summaryBuilder.append("你已被限制接单，点击查看详情");
            summaryBuilder.append(";");
        }

        problemSummary = summaryBuilder.toString();
        // Zero or one problem leaves the choice to the single-problem checks in resolveStatus.
        if (count <= 1) {
            return false;
        }

        return true;
    }

    /**
     * Picks one status by priority: several problems, forbidden account, verifying, verify failed,
     * probation, unpassed safety test, bank card, then location. The first match wins; a driver
     * whose only problems are a locked account and a missing permission counts 2 and gets
     * STATUS_MORE_THAN_ONE_MAIN, not STATUS_FORBID.
     */
    private int resolveStatus(NewDriverHomeEntity info) {
        final LocationPermissionHelper ppLocationHelper = new LocationPermissionHelper(getHostContext());
        // Evaluated first, and also rewrites problemSummary as a side effect.
        if (buildProblemSummary(info)) {
            return STATUS_MORE_THAN_ONE_MAIN;

        } else if (info.getDriver_account_status() == 3) {
            return STATUS_FORBID;

        } else if (info.getDriver_allVerified() == 1) {
            return STATUS_VERIFYING;

        } else if (info.getDriver_allVerified() == 2) {
            return STATUS_VERIFY_FAIL;

        } else if (info.getDriver_allVerified() == 3
                && info.getDriver_bid_ride_remain_days() > 0) {
            // Probation needs allVerified 3 and more than 0 remaining days; at 0 days the checks
            // continue.
            return STATUS_PROBATION;

        } else if (config != null && config.getIs_safety_test_open() == 1 && info.getPass_safety_test() == 0) {
            return STATUS_SAFE_TEST;

        } else if (info.getBank_card_status() == 3) {
            return STATUS_BANK_CARD;

        } else if (ppLocationHelper.hasLocationPermission() && !checkLocationZero(this)) {
            // Permission granted and a non-zero cached fix, so there is nothing to report and no
            // dialog case matches.
            return STATUS_LOCATION_UNAVAILABLE;

        } else {
            // Reached when permission is missing or the cached fix is absent or 0,0.
            return STATUS_LOCATION;
        }
    }

    /**
     * Builds and shows a style-1 alert on the host's fragment manager; info is kept only so both
     * button listeners can resolve the status again when clicked.
     */
    private void showStatusDialog(String mainText,
                                  String confirmText,
                                  String subText,
                                  String cancelText,
                                  NewDriverHomeEntity info) {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle(mainText)
                .setStyle(1)
                .setCancelText(cancelText)
                .setMessage(subText)
                .setConfirmText(confirmText)
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        // Resolved at click time rather than reusing the status that opened the
                        // dialog, so the reported list code follows the current state; probation
                        // and bank-card cancels are not reported.
                        int status = resolveStatus(info);
                        switch (status) {
                            case STATUS_FORBID:
                                trackButtonClick("1", 1);
                                break;
                            case STATUS_SAFE_TEST:
                                trackButtonClick("2", 1);
                                break;
                            case STATUS_LOCATION:
                                trackButtonClick("3", 1);
                                break;
                            case STATUS_VERIFYING:
                                trackButtonClick("4", 1);
                                break;
                            case STATUS_VERIFY_FAIL:
                                trackButtonClick("5", 1);
                                break;
                            case STATUS_MORE_THAN_ONE_MAIN:
                                trackButtonClick("6", 1);
                                break;
                            default:
                        }
                    }
                }).setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackClick(v);
                        // Actions follow the status at the moment of the click, which can differ
                        // from the dialog's text if, e.g., permission was granted meanwhile.
                        int status = resolveStatus(info);
                        Activity activity;
                        switch (status) {
                            case STATUS_FORBID:
                                // Button 2 marks a confirm click and 1 a cancel click; list codes
                                // 1 to 6 match those in the cancel listener.
                                trackButtonClick("1", 2);
                                DriverOrderInfoActivity.start(getHostActivity());
                                break;
                            case STATUS_SAFE_TEST:
                                trackButtonClick("2", 2);
                                WebviewActivity.start(
                                        getHostActivity(),
                                        ApiConfig.buildWebUrl("web-safetyeducation/?roletype=2"),
                                        "",
                                        false,
                                        false,
                                        false);
                                break;
                            case STATUS_LOCATION:
                                trackButtonClick("3", 2);
                                Intent mIntent = new Intent();
                                // Opens the system location settings screen; skipped when there is
                                // no host activity.
                                mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity = getHostActivity();
                                if (activity != null) {
                                    activity.startActivity(mIntent);
                                }
                                break;
                            case STATUS_VERIFYING:
                                trackButtonClick("4", 2);
                                // Verifying and verify-failed both open the same result view with
                                // argument 0.
                                DriverVerifyHelper.showVerifyResultForUser(getHostActivity(), 0);
                                break;
                            case STATUS_VERIFY_FAIL:
                                trackButtonClick("5", 2);
                                DriverVerifyHelper.showVerifyResultForUser(getHostActivity(), 0);
                                break;
                            case STATUS_MORE_THAN_ONE_MAIN:
                                trackButtonClick("6", 2);
                                DriverOrderInfoActivity.start(getHostActivity());
                                break;
                            // Probation and bank-card confirms navigate without an analytics
                            // event.
                            case STATUS_PROBATION:
                                DriverOrderInfoActivity.start(getHostActivity());
                                break;
                            case STATUS_BANK_CARD:
                                BankCardNewActivity.Companion.start(getHostActivity(), false, null, false);
                                break;
                            default:
                        }
                    }
                }).build();
        // With no host attached, getHostFragmentManager returns null and the dialog is given no
        // manager.
        dialog.show(getHostFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Prefers the activity's support manager; for a fragment host it uses the manager the fragment
     * belongs to, which is null while the fragment is not associated with one.
     */
    private FragmentManager getHostFragmentManager() {
        if (this.activity != null) {
            return this.activity.getSupportFragmentManager();
        } else if (this.fragment != null) {
            return this.fragment.getFragmentManager();
        } else {
            return null;
        }
    }

    /**
     * Same precedence as getHostFragmentManager; a fragment not yet attached yields a null
     * context.
     */
    private Context getHostContext() {
        if (this.activity != null) {
            return this.activity;
        } else if (this.fragment != null) {
            return this.fragment.getContext();
        } else {
            return null;
        }
    }

    /**
     * Activity first, then the fragment's activity; null with no host.
     */
    private Activity getHostActivity() {
        if (this.activity != null) {
            return this.activity;
        } else if (this.fragment != null) {
            return this.fragment.getActivity();
        } else {
            return null;
        }
    }

    /**
     * Called with this; an activity counts as alive while neither finishing nor destroyed, a
     * fragment while added, and no host means not alive.
     */
    private boolean isActivityAlive(DriverVerifyDialogHelper helper) {
        if (helper.activity != null) {
            return !helper.activity.isDestroyed() && !helper.activity.isFinishing();
        } else if (helper.fragment != null) {
            return helper.fragment.isAdded();
        } else {
            return false;
        }
    }

    /**
     * True when there is no cached location or both coordinates are exactly the string 0; a value
     * such as 0.0 does not count as zero.
     */
    private boolean checkLocationZero(DriverVerifyDialogHelper helper) {
        DDLocation ddLocation = LocationHelper.getInstance().getLocation();
        if (ddLocation != null) {
            String lat = ddLocation.getLatitude();
            String lng = ddLocation.getLongitude();
            return "0".equals(lat) && "0".equals(lng);

        } else {
            return true;
        }
    }

    /**
     * Reports one click event against the host context, carrying the problem list code and the
     * button (1 cancel, 2 confirm).
     */
    private void trackButtonClick(String list, int button) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", list);
        map.put("button", button);
        AdReporter.onEvent(getHostContext(), "ckd_service_sfc_d_reClick_certifyQ", map);
    }
}
