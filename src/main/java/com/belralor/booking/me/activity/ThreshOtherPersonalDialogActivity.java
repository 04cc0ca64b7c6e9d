/*
 * Hosts another user's script-driven profile page inside a dialog-styled container activity and
 * answers the page's events with native actions. On create it shows a cached snapshot beneath the
 * page. It starts a keyboard watcher that reports keyboard changes back to the page and routes
 * page events through handleJsEvent. The page must first send "userSimpleInfo" to fill
 * otherUserInfo and otherUserId, because the report and block actions read that shared state. The
 * static launch methods ask the calling screen to save a snapshot, set keepSnapShot, and start
 * this activity with the page name and parameters as intent extras.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserInfoV2;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import app.analytics.events.ApiConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import app.util.CollectionUtils;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.entity.getRideFeedbackOption;
import com.belralor.booking.home.entity.SaveSnapShotBitmapEvent;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BlackListChangeEvent;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.StatusBarUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;

import io.manbang.frontend.thresh.containers.ThreshActivity;
import io.manbang.frontend.thresh.containers.b_2;
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人主页
 */
public class ThreshOtherPersonalDialogActivity extends DidaThreshActivity implements b_2 {

    /**
     * Used as the fragment-manager tag for both the block dialog and the report dialog.
     */
    public String tag = "DiDa-ThreshOtherPersonalDialogActivity";
    /**
     * Set only by showBlockDialog; blockUser's response dismisses it, so blockUser expects that
     * dialog to have been built first.
     */
    public AlertDialog blackListDialog;
    public KeyboardStatusWatcher keyboardWatcher;
    /**
     * Static, so it is shared by every instance and by both launchers, which set it before
     * starting the activity; filterDestroyToTs returns its negation.
     */
    public static boolean keepSnapShot = false;

    /**
     * Filled by the "userSimpleInfo" page event; blockUser marks it as blacklisted once the server
     * accepts the request.
     */
    public SimpleUserInfoV2 otherUserInfo;
    public String otherUserId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, R.color.transparent);
        // Shows the snapshot held by the shared cache beneath the page, so the screen behind the
        // dialog stays visible.
        showBottomSnapshot(snapshot.SnapshotCache.getInstance().getSnapshot());
        initKeyboardWatcher();
        // Every page event goes through handleJsEvent, and its null result is what the callback
        // returns.
        registerEvent((identify, arguments) -> handleJsEvent(identify, arguments));
        hideSnapshot(false);
    }

    /**
     * Does nothing until user info has arrived, and shows a toast instead of the dialog if the
     * user is already blacklisted. Otherwise it shows a confirmation dialog whose positive button
     * sends the block request.
     */
    public final void showBlockDialog() {
        if (otherUserInfo == null) {
            return;
        }

        if (otherUserInfo.getBlackState()) {
            ToastUtil.showToastText("对方已在黑名单");
            return;
        }
        blackListDialog = new AlertDialog.Builder()
                .setTitle("是否拉黑当前用户？")
                .setMessage("拉黑对方后，你将不再看到对方的订单。")
                .setNegativeText("再想想")
                .setPositiveText("确认拉黑")
                .setPositiveClickListener(view -> {
                    CydeZaHelp.trackViewClick(view);
                    blockUser();
                })
                .build();
        blackListDialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Watches the container root and sends "onKeyBoardStatusChange" with the visibility flag and
     * the keyboard height, converted from pixels to dp by DensityUtil. The watcher is kept in a
     * field so onDestroy can detach it.
     */
    public final void initKeyboardWatcher() {
        ViewGroup rootView = getThreshContainer();
        keyboardWatcher = new KeyboardStatusWatcher(this, rootView);
        keyboardWatcher.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("show", visible);
                map1.put("keyBoardHeight", DensityUtil.pxToDp(getApplicationContext(), height));
                sendEvent("onKeyBoardStatusChange", map1);
            }
        });
        // Attaching the layout listener starts the watching; releaseKeyboardWatcher removes it
        // again in onDestroy.
        keyboardWatcher.addLayoutListener();
    }

    @Override
    public boolean needFishBoneView() {
        return false;
    }

    /**
     * The null check covers an onDestroy that runs when the watcher was never created.
     */
    public final void releaseKeyboardWatcher() {
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
    }

    /**
     * Dispatches on the event name; unknown names are ignored, and the method always returns null.
     */
    private String handleJsEvent(String identify, Map arguments) {
        switch (identify) {
            case "clickReportBtn":
                showReportDialog();
                break;
            case "clickBlockBtn":
                showBlockDialog();
                break;
            case "clickCreditPointEntity":
                // Appends otherUserId as the credit_cid query parameter, so id "42" gives a URL
                // ending in "web-creditpoint/?credit_cid=42".
                WebviewActivity.openWebview(ThreshOtherPersonalDialogActivity.this, ApiConfig.getWebUrl("web-creditpoint/") + "?credit_cid=" + otherUserId, "", false, false, false);
                break;
            case "userSimpleInfo":
                // Both arguments are cast to String, so a non-string value throws
                // ClassCastException. The JSON text is parsed into SimpleUserInfoV2 by GsonUtil.
                String userSimpleInfo = (String) arguments.get("userSimpleInfo");
                otherUserInfo = GsonUtil.fromJson(userSimpleInfo, SimpleUserInfoV2.class);
                otherUserId = (String) arguments.get("otherUserId");
                break;
            default:
                break;
        }
        return null;
    }

    public final void showReportDialog() {
        // The click is tracked before the data check, so it is counted even when no dialog
        // follows.
        AdTrackUtil.onEvent(this, "ckd_service_click_homeAccusation");
        if (otherUserInfo == null || TextUtils.isEmpty(otherUserId)) {
            return;
        }
        // Copied into a local so the dialog reports the user the request was made for, even if a
        // later event replaces otherUserId.
        String userId = otherUserId;
        showProgressDialog(null);
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        // Fetches the report reasons for the current user; the progress dialog shown above is
        // dismissed on every outcome.
        ChannelHelper.getInstance().get("carpool/support/base/feedback/ride/option", map, new NetClient.ResponseCallback<getRideFeedbackOption>() {
            @Override
            public void onResponse(getRideFeedbackOption response) {
                // The request may finish after the activity has closed; showing a dialog on a
                // finishing or destroyed activity would fail, so nothing is done then.
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                    // An empty or missing option list only hides the progress dialog and shows
                    // nothing.
                    if (null != response && !CollectionUtils.isEmpty(response.getOptions())) {
                        CarpoolListComplainDialog dialog = CarpoolListComplainDialog.newInstanceForSource(userId, response.getOptions(), 2, "", false);
                        dialog.title = "举报当前用户";
                        dialog.subTitle = "请选择举报原因，恶意举报平台将追究责任。";
                        dialog.dialogListener = () -> {
                            if (!isFinishing()) {
                                isDestroyed();
                            }
                        };
                        dialog.show(getSupportFragmentManager(), ThreshOtherPersonalDialogActivity.this.tag);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity result) {
                // The progress dialog is dismissed before the default failure handling in super
                // runs.
                dismissProgressDialog();
                super.onFail(result);
            }

            @Override
            public void onNetError(Exception error) {
                dismissProgressDialog();
                super.onNetError(error);
            }
        });
    }

    //触发拉黑事件
    public final void blockUser() {
        // TreeMap sends the parameters sorted by key (black_user_cid, business_type, user_cid)
        // rather than in insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("business_type", "1");
        map.put("black_user_cid", otherUserId);
        ChannelHelper.getInstance().post("user/relation/blackList", map, new NetClient.ResponseCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity result) {
                // The confirmation dialog is dismissed whatever the result.
                blackListDialog.dismiss();
                // Only code 0 counts as success. Setting the black state locally makes the next
                // block click show the already-blacklisted toast. The posted BlackListChangeEvent
                // carries the user id and 1 to other screens.
                if (null != result && result.getCode() == 0) {
                    otherUserInfo.setBlackState(true);
                    EventBusHelper.post(new BlackListChangeEvent(otherUserId, 1));
                    ToastUtil.showToastText("拉黑成功");
                } else {
                    ToastUtil.showToastText("拉黑失败");
                }
            }
        });
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }


    @Override
    public void onDestroy() {
        // The layout listener is removed before the parent tears the activity down.
        releaseKeyboardWatcher();
        super.onDestroy();
    }

    @Override
    public void finishAnimation() {
        // Closes with a fade animation pair instead of the default transition.
        overridePendingTransition(R.anim.alpha_in_fast, R.anim.thresh_dialog_alpha_out);
    }

    @Override
    public void startActivityAnimation() {
        preStart();
    }

    @Override
    public void preFinish() {

    }

    @Override
    public boolean filterDestroyToTs() {
        return !keepSnapShot;
    }

    /**
     * With an open action, the main tab instance saves the snapshot. Otherwise the caller's type
     * decides. The main tab is checked first because it is itself a BaseActivity and would
     * otherwise reach the last branch. A context that matches none of these saves nothing and
     * leaves keepSnapShot at its previous value.
     */
    public static void launchFromContext(Context context, String bundleName, HashMap<String, Object> params, boolean withOpenAction, int requestCode) {
        if (withOpenAction) {
            ThreshOtherPersonalDialogActivity.keepSnapShot = false;
            BaseActivity currentActivity = DiDaTabMainActivity.instance;
            if (currentActivity != null) {
                currentActivity.saveSnapShotBitmap();
            }
        } else {
            if (context instanceof DiDaTabMainActivity) {
                ThreshOtherPersonalDialogActivity.keepSnapShot = true;
                // The main tab is asked through an event rather than by a direct call.
                EventBusHelper.post(new SaveSnapShotBitmapEvent());
            } else if (context instanceof ThreshActivity) {
                ThreshOtherPersonalDialogActivity.keepSnapShot = true;
                ((ThreshActivity) context).saveSnapShotBitmap();
            } else if (context instanceof BaseActivity) {
                ThreshOtherPersonalDialogActivity.keepSnapShot = false;
                ((BaseActivity) context).saveSnapShotBitmap();
            }
        }

        Intent intent = new Intent(context, ThreshOtherPersonalDialogActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        boolean isAty = context instanceof Activity;
        if (!isAty) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Carries the bundle load mode, a debug host and port, the page parameters, the page name
        // and a flag that ties the engine's lifetime to this activity.
        intent
                .putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.53")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", bundleName)
                .putExtra("destroy_engine_with_activity", true);
        // A result is requested only from an Activity with a positive code; from any other context
        // the request code is dropped.
        if (requestCode > 0 && isAty) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // Only an Activity can set the enter transition.
        if (isAty) {
            ((Activity) context).overridePendingTransition(R.anim.thresh_dialog_alpha_in, R.anim.thresh_dialog_alpha_out);
        }
    }

    public static void launchFromContextSimple(Context context, String bundleName, HashMap<String, Object> params, boolean withOpenAction) {
        // A request code of 0 always takes the plain startActivity path.
        launchFromContext(context, bundleName, params, withOpenAction, 0);
    }

    /**
     * Returns without launching if the host activity is gone. Unlike launchFromContext, it saves
     * no snapshot and leaves keepSnapShot unchanged when there is no open action.
     */
    public static void launchFromFragment(Fragment fragment, String bundleName, HashMap<String, Object> params, boolean withOpenAction, int requestCode) {
        Activity activity = fragment.getActivity();

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        if (withOpenAction) {
            ThreshOtherPersonalDialogActivity.keepSnapShot = false;
            BaseActivity currentActivity = DiDaTabMainActivity.instance;
            if (currentActivity != null) {
                currentActivity.saveSnapShotBitmap();
            }
        }

        Intent intent = new Intent(fragment.getActivity(), ThreshOtherPersonalDialogActivity.class);
        intent
                .putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.53")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", bundleName)
                .putExtra("destroy_engine_with_activity", true);
        if (requestCode > 0) {
            // Started through the fragment, so the fragment receives onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.thresh_dialog_alpha_in, R.anim.thresh_dialog_alpha_out);
    }

}
