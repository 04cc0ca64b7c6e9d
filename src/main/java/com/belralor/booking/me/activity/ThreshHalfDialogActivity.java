/*
 * Hosts a thresh page as a transparent half-height dialog over a snapshot of the screen beneath
 * it. The static starters save that snapshot from the launching screen, record its origin in the
 * static fromMainActivity flag, and build an intent that carries the page name and parameters.
 * onCreate draws the cached snapshot, starts the soft-keyboard listener and registers handleEvent.
 * Events from the page then drive reporting, blocking, the credit-score web page and navigation
 * confirmation. The "userSimpleInfo" event must fill userInfo and otherUserId before the report or
 * block dialogs can appear.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserInfoV2;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.MapScreenshotHelper;
import com.belralor.booking.common.util.ToastUtil;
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
import com.belralor.booking.util.SoftKeyboardHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.StatusBarUtils;

import snapshot.SnapshotCache;

import io.manbang.frontend.thresh.containers.ThreshActivity;
import io.manbang.frontend.thresh.containers.c_2;
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * thresh 半弹层承接页
 */
public class ThreshHalfDialogActivity extends DidaThreshActivity implements c_2 {

    /**
     * Created in onCreate through initKeyboardHelper and stopped in onDestroy;
     * releaseKeyboardHelper checks for null in case creation never ran.
     */
    public SoftKeyboardHelper keyboardHelper;

    /**
     * Static, so it is shared by every instance and written by the starters before the activity
     * exists; filterDestroyToTs reports its negation.
     */
    public static boolean fromMainActivity;

    /**
     * Filled only by the "userSimpleInfo" page event; showReportDialog and showBlockDialog return
     * early while it is null.
     */
    public SimpleUserInfoV2 userInfo;
    public String otherUserId;
    /**
     * Kept in a field so that the response callback in doBlockUser can dismiss it.
     */
    public AlertDialog blockDialog;
    public String tag = "DiDa-" + ThreshHalfDialogActivity.class.getSimpleName();


    /**
     * Reads the "page" extra that the starters put on the intent; onDestroy uses it to reset
     * MapScreenshotHelper only for the navigation tool page.
     */
    public final boolean isDriverNavigationPage() {
        return "DriverNavigationToolDialogPage".equals(getIntent().getStringExtra("page"));
    }

    public static  void startFromContext(Context context, String page, HashMap<String, Object> params,boolean setSnapShotFromMainActivity) {
        // A request code of 0 makes startThreshDialog use startActivity, so a page opened this way
        // never returns a result.
        startThreshDialog(context,page,params,setSnapShotFromMainActivity,0);
    }

    public static void startFromFragment(Fragment fragment,String page, HashMap<String, Object> params,boolean setSnapShotFromMainActivity,int requestCode) {
        Activity activity = fragment.getActivity();
        // If the fragment's host activity is gone, nothing is launched and no snapshot is taken.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Unlike startThreshDialog, no context-based snapshot is taken when the flag is false, so
        // fromMainActivity keeps whatever value the last launch left.
        if(setSnapShotFromMainActivity){
            fromMainActivity = false;
            if(DiDaTabMainActivity.instance!=null){
                DiDaTabMainActivity.instance.saveSnapShotBitmap();
            }
        }
        Intent intent = new Intent(fragment.getActivity(), ThreshHalfDialogActivity.class);
        // The page bundle loads from an assets file, and the thresh engine is destroyed along with
        // this activity.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", page)
                .putExtra("destroy_engine_with_activity", true);
        // A positive request code routes the result to the fragment's own onActivityResult.
        if (requestCode > 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.thresh_dialog_alpha_in,R.anim.thresh_dialog_alpha_out);
    }


    /**
     * 处理 thresh 页面发来的事件
     */
    private String handleEvent(String method, Map params) {
        // Dispatches on the event name; unknown names are ignored, and null is returned for all
        // events.
        switch (method) {
            case "userSimpleInfo":
                // The page sends the user as a JSON string, which is parsed here into
                // SimpleUserInfoV2.
                userInfo = GsonUtil.a((String) params.get("userSimpleInfo"), SimpleUserInfoV2.class);
                otherUserId = (String) params.get("otherUserId");
                break;
            case "clickReportBtn":
                showReportDialog();
                break;
            case "clickCreditPointEntity":
                // Builds the credit-point H5 URL by appending "web-creditpoint/" to the configured
                // base, with the viewed user's cid as credit_cid.
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web-creditpoint/") + "?credit_cid=" + otherUserId, "", false, false, false);
                break;
            case "clickBlockBtn":
                showBlockDialog();
                break;
            case "driverNavigationToolConfirm": {
                // params may be null here, and a missing value becomes an empty string. For
                // example, mapId 42 with no builtInAction is passed on as "42" and "".
                Object mapId = params == null ? null : params.get("mapId");
                Object builtInAction = params == null ? null : params.get("builtInAction");
                MapScreenshotHelper.finishNavigation(this, mapId == null ? "" : String.valueOf(mapId),
                        builtInAction != null ? String.valueOf(builtInAction) : "");
                break;
            }
        }
        return null;
    }

    @Override
    public void preFinish() {

    }

    @Override
    public void finishAnimation() {
        // Closing transition: fast fade-in for the screen underneath and the dialog fade-out for
        // this one.
        overridePendingTransition(R.anim.alpha_in_fast,R.anim.thresh_dialog_alpha_out );
    }

    @Override
    public void startActivityAnimation() {

    }

    @Override
    public boolean needFishBoneView() {
        return false;
    }

    @Override
    public boolean filterDestroyToTs() {
        return !fromMainActivity;
    }

    @Override
    public boolean isTransparentPage() {
        // Transparent so that the snapshot drawn in onCreate shows through around the half-height
        // page.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);
        // Draws the snapshot that the starter asked the launching screen to save before this
        // activity started.
        showBottomSnapshot(SnapshotCache.getInstance().getSnapshot());
        initKeyboardHelper();
        registerEvent(this::handleEvent);
        hideSnapshot(false);
    }

    @Override
    public void onDestroy() {
        releaseKeyboardHelper();
        // The reset happens before super.onDestroy, and only for the navigation tool page.
        if(isDriverNavigationPage()) {
            MapScreenshotHelper.reset();
        }
        super.onDestroy();
    }

    public final void initKeyboardHelper() {
        ViewGroup container = getThreshContainer();
        keyboardHelper = new SoftKeyboardHelper(this, container);
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardStatusListener() {
            @Override
            public void onKeyboardStatusChanged(boolean show, int keyBoardHeight) {
                Map params = new HashMap<>();
                params.put("show", show);
                // The height is converted from pixels to dp before sending, because the page lays
                // out in density-independent units.
                params.put("keyBoardHeight", DisplayUtils.pxToDp(getApplicationContext(), keyBoardHeight));
                sendEvent("onKeyBoardStatusChange", params);
            }
        });
        keyboardHelper.startListening();
    }

    public final void showReportDialog() {
        // The click is tracked before the guard, so it is counted even when no user data has
        // arrived yet.
        AdTrackUtil.onEvent(this, "ckd_service_click_homeAccusation");
        if (userInfo == null || TextUtils.isEmpty(otherUserId)) {
            return;
        }
        // Captured now so the dialog targets the same user even if a later event replaces
        // otherUserId while the request is in flight.
        final String blockedUserId = otherUserId;
        showProgressDialog(null);

        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());

        ChannelHelper.getInstance().getAsync("carpool/support/base/feedback/ride/option", params, new NetClient.ResultCallback<getRideFeedbackOption>() {
            @Override
            public void onResponse(getRideFeedbackOption data) {
                // The response can arrive after the activity has closed; in that case no UI is
                // touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgressDialog();
                // With no feedback options the progress dialog is closed and no report dialog is
                // shown.
                if (data == null || ListUtils.isEmpty(data.getOptions())) {
                    return;
                }
                CarpoolListComplainDialog dialog = CarpoolListComplainDialog.newInstanceForSource(blockedUserId, data.getOptions(), 2, "", false);
                dialog.setTitle("举报当前用户");
                dialog.setSubTitle("请选择举报原因，恶意举报平台将追究责任。");
                dialog.setDialogListener(new CarpoolListComplainDialog.ComplainListener() {
                    @Override
                    public void onComplainSuccess() {
                        if (isFinishing() || isDestroyed()) {
                            ;
                        }
                    }
                });
                // Shown through the support fragment manager under this activity's tag.
                dialog.show(getSupportFragmentManager(), ThreshHalfDialogActivity.this.tag);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                dismissProgressDialog();
                // The progress dialog is closed first, and the failure is then passed to the
                // callback's default handling.
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception exception) {
                dismissProgressDialog();
                super.onNetError(exception);
            }
        });
    }

    public final void showBlockDialog() {
        if (userInfo == null) {
            return;
        }

        // An already-blocked user gets a toast instead of the confirmation dialog.
        if (userInfo.getBlackState()) {
            //已在黑名单不需要重复拉黑
            ToastUtil.showToastText("对方已在黑名单");
            return;
        }
        String title = "是否拉黑当前用户？";
        String message = "拉黑对方后，你将不再看到对方的订单。";
        blockDialog = new AlertDialog.Builder()
                .setTitle(title)
                .setMessage(message)
                .setCancelText("再想想")
                .setConfirmText("确认拉黑")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        // Confirming sends the block request; cancelling only closes the dialog.
                        doBlockUser();
                    }
                })
                .create();
        blockDialog.show(getSupportFragmentManager(), tag);
    }

    public final void releaseKeyboardHelper() {
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
        }
    }

    public final void doBlockUser() {
        // A TreeMap keeps the request parameters ordered by key.
        Map<String, String> blcMap = new TreeMap<>();
        blcMap.put("user_cid", UserManager.getCid());
        blcMap.put("business_type", String.valueOf(1));
        blcMap.put("black_user_cid", otherUserId);
        ChannelHelper.getInstance().putAsync("user/relation/blackList", blcMap, new NetClient.ResultCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity data) {
                // The dialog is dismissed whatever the outcome of the request.
                blockDialog.dismiss();
                // Only code 0 counts as success. It marks the local userInfo as blocked, so a
                // second block click shows the toast, and it broadcasts the change with
                // otherUserId and 1.
                if (data != null && data.getCode() == 0) {
                    userInfo.setBlackState(true);
                    EventBusHelper.post(new BlackListChangeEvent(otherUserId, 1));
                    ToastUtil.showToastText("拉黑成功");
                } else {
                    ToastUtil.showToastText("拉黑失败");
                }
            }
        });
    }

    /**
     * 导航工具弹层且截图已就绪时，不再覆盖快照
     */
    public static void startThreshDialog(Context context, String page, HashMap<String, Object> params,boolean setSnapShotFromMainActivity,int requestCode) {
        // When the navigation tool page finds a screenshot already ready, no new snapshot is
        // taken. fromMainActivity is then true only if the caller is a ThreshActivity.
        if ("DriverNavigationToolDialogPage".equals(page)
                && MapScreenshotHelper.consumeScreenshotReady()) {
            fromMainActivity = context instanceof ThreshActivity;
        } else {
            // The branch order matters. The explicit flag wins over the context type, and the main
            // tab activity is checked before the general ThreshActivity and BaseActivity cases.
            // Any other context leaves fromMainActivity unchanged and saves no snapshot.
            if (setSnapShotFromMainActivity) {
                fromMainActivity = false;
                if (DiDaTabMainActivity.instance != null) {
                    DiDaTabMainActivity.instance.saveSnapShotBitmap();
                }
            } else if (context instanceof DiDaTabMainActivity) {
                fromMainActivity = true;
                // The main tab activity is asked to save its snapshot through an event bus post
                // rather than a direct call.
                EventBusHelper.post(new SaveSnapShotBitmapEvent());
            } else if (context instanceof ThreshActivity) {
                fromMainActivity = true;
                ((ThreshActivity) context).saveSnapShotBitmap();
            } else if (context instanceof BaseActivity) {
                fromMainActivity = false;
                ((BaseActivity) context).saveSnapShotBitmap();
            }
        }
        Intent intent = new Intent(context, ThreshHalfDialogActivity.class);
        boolean isActivityContext = context instanceof Activity;
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra("parameter", params)
                .putExtra("page", page)
                .putExtra("destroy_engine_with_activity", true);
        // A result is requested only from an activity context; otherwise requestCode is ignored
        // and a plain start is used.
        if (requestCode > 0 && isActivityContext) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
        // Transition overrides apply only to activities, so a non-activity launch uses the default
        // animation.
        if (isActivityContext) {
            ((Activity) context).overridePendingTransition(R.anim.thresh_dialog_alpha_in, R.anim.thresh_dialog_alpha_out);
        }
    }
}
