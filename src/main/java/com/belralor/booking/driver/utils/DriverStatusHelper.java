/*
 * Decides which single blocking issue, if any, the driver's home status shows, and displays a
 * matching two-button alert for it. Setting an activity or fragment host calls
 * refreshCommonConfig, which requests home status. The response callback passes the entity to
 * resolveStatus, which first runs collectWarnings and then checks single conditions in a fixed
 * priority order. The resulting code picks the dialog's texts, and each button listener works out
 * the code again from the same entity to choose its tracking event and destination. When the
 * activity field is set, it wins over the fragment in every host lookup.
 */
package com.belralor.booking.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.controller.HomeFixedInfoController;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import app.net.NetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyUtil;
import app.ui.SafetyEducationNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机状态辅助检测器。
 */
public class DriverStatusHelper {

    /**
     * Codes returned by resolveStatus. CODE_NO_ISSUE matches no case in fetchHomeStatus, so
     * neither a dialog nor a toast appears for it.
     */
    public static final int CODE_NO_ISSUE = 99;
    public static final int CODE_ACCOUNT_LIMITED = 100;
    public static final int CODE_VERIFYING = 101;
    public static final int CODE_VERIFY_FAILED = 102;
    public static final int CODE_BANK_CARD_LIMITED = 103;
    public static final int CODE_SAFETY_TEST = 104;
    public static final int CODE_LOCATION_OFF = 105;
    public static final int CODE_BANK_CARD_ISSUE = 106;
    public static final int CODE_BID_RIDE_REMAIN = 107;
    public static final int CODE_BLOCKED_RANGE = 114006;

    /**
     * Host references. Either or both may be set; the resolve methods read activity first, then
     * fragment, then return null.
     */
    public FragmentActivity activity;
    public BaseFragment fragment;
    /**
     * Snapshot taken from UserManager in refreshCommonConfig. When it is null, both
     * collectWarnings and resolveStatus skip their safety-test checks.
     */
    public CommonConfigsEntity commonConfig;
    /**
     * Warning texts from the last collectWarnings call, each followed by a semicolon, and empty
     * when nothing was counted. Every resolveStatus call overwrites it, including the calls made
     * by dialog button clicks.
     */
    public String statusMessage;

    /**
     * Replaces the activity host and at once requests home status, so a dialog can follow when the
     * response arrives.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        refreshCommonConfig();
    }

    /**
     * Does the same as setActivity for a fragment host. If an activity is also set, the activity
     * still wins in every lookup.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        refreshCommonConfig();
    }

    /**
     * 汇总所有提醒文案到 statusMessage，提醒多于一条时返回 true。
     */
    public final boolean collectWarnings(NewDriverHomeEntity rideHomeEntity) {
        StringBuilder warnmessage = new StringBuilder();
        int count = 0;
        // Verification values 1 and 2 each count once, with their own text. Value 3 is not counted
        // here, although resolveStatus checks value 3 with remaining bid-ride days on its own.
        if (rideHomeEntity.getDriver_allVerified() == 1 || rideHomeEntity.getDriver_allVerified() == 2) {
            count++;
            if (rideHomeEntity.getDriver_allVerified() == 1) {
                warnmessage.append(ResourceUtil.getInstance().getStringById(R.string.a5c));
                warnmessage.append(";");
            } else {
                warnmessage.append(ResourceUtil.getInstance().getStringById(R.string.a5b));
                warnmessage.append(";");
            }
        }

        // Counted only when the config is present and the safety test is switched on, which
        // mirrors the check in resolveStatus.
        if (commonConfig != null && commonConfig.getIs_safety_test_open() == 1) {
            if (rideHomeEntity.getPass_safety_test() == 0) {
                count++;
                warnmessage.append(ResourceUtil.getInstance().getStringById(R.string.a5e));
                warnmessage.append(";");
            }
        }

        // This uses resolveActivity, which for a fragment host is fragment.getActivity().
        // resolveStatus builds its own helper from resolveContext instead.
        LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(resolveActivity());
        if (!locationPermissionHelper.isFineLocationGranted()) {
            count++;
            warnmessage.append(ResourceUtil.getInstance().getStringById(R.string.a5d));
            warnmessage.append(";");
        }

        // Account status 3 and bank card status 3 each add one count with the same text, so the
        // two together already make more than one warning.
        if (rideHomeEntity.getDriver_account_status() == 3) {
            count++;
            warnmessage.append("你已被限制接单，点击查看详情");
            warnmessage.append(";");
        }

        if (rideHomeEntity.getBank_card_status() == 3) {
            count++;
            warnmessage.append("你已被限制接单，点击查看详情");
            warnmessage.append(";");
        }

        // Example: verification value 1 plus a missing fine-location permission gives a count of
        // 2. The message is the verification text, a semicolon, the location text and a semicolon,
        // and the method returns true.
        statusMessage = warnmessage.toString();

        // Exactly one warning returns false, which leaves resolveStatus to report that issue
        // through its own priority order.
        return count > 1;
    }

    /**
     * Returns one code per entity, checked in this priority: several collected warnings first,
     * then account status, verification, bid-ride days, safety test, bank card and location.
     * Example: verification 3 with 5 remaining bid-ride days and no location permission counts
     * only one warning, so CODE_BID_RIDE_REMAIN is returned before the location check is reached.
     */
    public final int resolveStatus(NewDriverHomeEntity rideHomeEntity) {
        LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(resolveContext());
        // Called both for its result and for its statusMessage side effect. More than one warning
        // maps to CODE_ACCOUNT_LIMITED, whichever warnings they were.
        boolean morethanonewarn = collectWarnings(rideHomeEntity);
        if (morethanonewarn) {
            return CODE_ACCOUNT_LIMITED;
        }

        if (rideHomeEntity.getDriver_account_status() == 3) {
            return CODE_VERIFYING;
        }

        if (rideHomeEntity.getDriver_allVerified() == 1) {
            return CODE_VERIFY_FAILED;
        }

        if (rideHomeEntity.getDriver_allVerified() == 2) {
            return CODE_BANK_CARD_LIMITED;
        }

        if (rideHomeEntity.getDriver_allVerified() == 3 && rideHomeEntity.getDriver_bid_ride_remain_days() > 0) {
            return CODE_BID_RIDE_REMAIN;
        }

        if (commonConfig != null && commonConfig.getIs_safety_test_open() == 1) {
            if (rideHomeEntity.getPass_safety_test() == 0) {
                return CODE_SAFETY_TEST;
            }
        }

        if (rideHomeEntity.getBank_card_status() == 3) {
            return CODE_BANK_CARD_ISSUE;
        }

        // A missing permission and a null or all-"0" location both give CODE_LOCATION_OFF. An
        // invalid location is never counted in collectWarnings, and fetchHomeStatus separates the
        // two causes again with isLocationInvalid.
        if (!locationPermissionHelper.isFineLocationGranted() || isLocationInvalid()) {
            return CODE_LOCATION_OFF;
        }

        return CODE_NO_ISSUE;
    }

    /**
     * Requests fresh home status and then reads the shared config. The response handler's
     * safety-test checks use whatever commonConfig holds when the handler runs.
     */
    public final void refreshCommonConfig() {
        fetchHomeStatus();
        commonConfig = UserManager.getCommonConfigs();
    }

    /**
     * fragment.getActivity() and getContext() return null while a fragment is detached, so these
     * resolvers can return null even when a host is set.
     */
    public final Activity resolveActivity() {
        if (activity != null) {
            return activity;
        }
        if (fragment != null) {
            return fragment.getActivity();
        }
        return null;
    }

    public final Context resolveContext() {
        if (activity != null) {
            return activity;
        }
        if (fragment != null) {
            return fragment.getContext();
        }
        return null;
    }

    /**
     * For a fragment host, this returns the manager the fragment belongs to, and the alert dialog
     * is shown through it.
     */
    public final FragmentManager resolveFragmentManager() {
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        if (fragment != null) {
            return fragment.getFragmentManager();
        }
        return null;
    }

    /**
     * Requests the fixed home info and, when the response is usable, shows at most one alert or
     * toast for the resolved code.
     */
    public final void fetchHomeStatus() {
        HomeFixedInfoController.fetchHomeFixedInfo(new NetClient.ResultCallback<NewHomeFixedResult>() {
            @Override
            public void onResponse(NewHomeFixedResult response) {
                // Failed, empty or info-less responses are dropped without any retry or message.
                if (response == null || !response.isSuccess() || response.getInfo() == null) {
                    return;
                }
                // Stops before any UI work when the activity is destroyed or finishing, or the
                // fragment is no longer added, so no dialog is shown on a dead host.
                if (!isHostAlive()) {
                    return;
                }
                // Each group of four texts is passed as title, confirm text, message and cancel
                // text, matching the parameter order of showAlertDialog.
                switch (resolveStatus(response.getInfo())) {
                    case CODE_ACCOUNT_LIMITED:
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.p),
                                ResourceUtil.getInstance().getStringById(R.string.o),
                                ResourceUtil.getInstance().getStringById(R.string.q),
                                ResourceUtil.getInstance().getStringById(R.string.n),
                                response.getInfo());
                        break;
                    case CODE_VERIFYING:
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.h),
                                ResourceUtil.getInstance().getStringById(R.string.g),
                                ResourceUtil.getInstance().getStringById(R.string.i),
                                ResourceUtil.getInstance().getStringById(R.string.f),
                                response.getInfo());
                        break;
                    case CODE_VERIFY_FAILED:
                        // These two codes take their texts from the dynamic text config rather
                        // than from string resources.
                        showAlertDialog(
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingMain(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingConfirmButton(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingSub(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyingCancelButton(),
                                response.getInfo());
                        break;
                    case CODE_BANK_CARD_LIMITED:
                        showAlertDialog(
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailMain(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailConfirmButton(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailSub(),
                                DynamicConfigManager.getInstance().getTextConfig().getDriverVerify_35077_verifyFailCancelButton(),
                                response.getInfo());
                        break;
                    case CODE_BID_RIDE_REMAIN:
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.gl),
                                ResourceUtil.getInstance().getStringById(R.string.gj),
                                ResourceUtil.getInstance().getStringById(R.string.gk),
                                ResourceUtil.getInstance().getStringById(R.string.gi),
                                response.getInfo());
                        break;
                    case CODE_SAFETY_TEST:
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.t),
                                ResourceUtil.getInstance().getStringById(R.string.s),
                                ResourceUtil.getInstance().getStringById(R.string.u),
                                ResourceUtil.getInstance().getStringById(R.string.r),
                                response.getInfo());
                        break;
                    case CODE_LOCATION_OFF:
                        // When permission is granted but there is no usable fix, a toast replaces
                        // the dialog. If permission is also missing, the toast still wins, because
                        // this location check runs first.
                        if (isLocationInvalid()) {
                            ToastUtil.showToastText("当前信号弱，暂时无法获取位置，请稍后再试");
                            return;
                        }
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.l),
                                ResourceUtil.getInstance().getStringById(R.string.k),
                                ResourceUtil.getInstance().getStringById(R.string.m),
                                ResourceUtil.getInstance().getStringById(R.string.j),
                                response.getInfo());
                        break;
                    case CODE_BANK_CARD_ISSUE:
                        showAlertDialog(
                                ResourceUtil.getInstance().getStringById(R.string.t),
                                ResourceUtil.getInstance().getStringById(R.string.v),
                                ResourceUtil.getInstance().getStringById(R.string.e),
                                ResourceUtil.getInstance().getStringById(R.string.r),
                                response.getInfo());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 持有 Activity 时要求其未销毁且未结束；持有 Fragment 时要求其已添加。
     */
    public final boolean isHostAlive() {
        if (activity != null) {
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        if (fragment != null) {
            return fragment.isAdded();
        }
        // With no host set at all, nothing counts as alive, so response handling stops here.
        return false;
    }

    /**
     * 无定位或经纬度均为 "0" 时视为定位无效。
     */
    public final boolean isLocationInvalid() {
        // Starts as invalid, so a null location from LocationManager counts as having no fix.
        boolean isZeroLocation = true;
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            String lat = location.getLatitude();
            String lng = location.getLongitude();

            // Uses exact string comparison: only when both values are the literal "0" does the
            // location stay invalid. So lat "0" with lng "116.4" is valid, and so is "0.0".
            if (!"0".equals(lat) || !"0".equals(lng)) {
                isZeroLocation = false;
            }
        }
        return isZeroLocation;
    }

    /**
     * Builds a style-1 alert whose listeners run resolveStatus again on the same entity at click
     * time. The code used for tracking and navigation therefore reflects permission and config
     * state when the button is clicked, not when the dialog was shown.
     */
    public final void showAlertDialog(String title, String btnMessage, String msg, String btnKnow, NewDriverHomeEntity entity) {
        new AlertDialog.Builder()
                .setTitle(title)
                .setStyle(1)
                .setCancelText(btnKnow)
                .setMessage(msg)
                .setConfirmText(btnMessage)
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        // Cancel reports button 1 with a list value for six codes.
                        // CODE_BANK_CARD_ISSUE and CODE_BID_RIDE_REMAIN report nothing on cancel.
                        switch (resolveStatus(entity)) {
                            case CODE_ACCOUNT_LIMITED:
                                reportClick("6", 1);
                                break;
                            case CODE_VERIFYING:
                                reportClick("1", 1);
                                break;
                            case CODE_VERIFY_FAILED:
                                reportClick("4", 1);
                                break;
                            case CODE_BANK_CARD_LIMITED:
                                reportClick("5", 1);
                                break;
                            case CODE_SAFETY_TEST:
                                reportClick("2", 1);
                                break;
                            case CODE_LOCATION_OFF:
                                reportClick("3", 1);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        // Confirm reports button 2 with the same list values and then opens the
                        // page for that issue. The last two cases navigate without reporting.
                        switch (resolveStatus(entity)) {
                            case CODE_ACCOUNT_LIMITED:
                                reportClick("6", 2);
                                DriverOrderInfoActivity.start(resolveActivity());
                                break;
                            case CODE_VERIFYING:
                                reportClick("1", 2);
                                DriverOrderInfoActivity.start(resolveActivity());
                                break;
                            case CODE_VERIFY_FAILED:
                                reportClick("4", 2);
                                // Both verification states start verification with the argument 0.
                                VerifyUtil.startVerifyIfAllowed(resolveActivity(), 0);
                                break;
                            case CODE_BANK_CARD_LIMITED:
                                reportClick("5", 2);
                                VerifyUtil.startVerifyIfAllowed(resolveActivity(), 0);
                                break;
                            case CODE_SAFETY_TEST:
                                reportClick("2", 2);
                                WebviewActivity.startFromActivity(resolveActivity(), AppConfig.getH5Url("web-safetyeducation/?roletype=2"), "", false, false, false);
                                break;
                            case CODE_LOCATION_OFF:
                                reportClick("3", 2);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // This local shadows the activity field. The settings screen opens
                                // only when an activity can be resolved.
                                Activity activity = resolveActivity();
                                if (activity != null) {
                                    activity.startActivity(intent);
                                }
                                break;
                            case CODE_BANK_CARD_ISSUE:
                                SafetyEducationNavigator.open(resolveActivity());
                                break;
                            case CODE_BID_RIDE_REMAIN:
                                DriverOrderInfoActivity.start(resolveActivity());
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create()
                .show(resolveFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Sends one analytics event whose payload pairs the issue's list code with the button: 1 for
     * cancel, 2 for confirm.
     */
    public final void reportClick(String msg, int button) {
        Map<String, Object> object = new HashMap<>();
        object.put("list", msg);
        object.put("button", button);
        AdTrackUtil.onEvent(resolveContext(), "ckd_service_sfc_d_reClick_certifyQ", object);
    }
}
