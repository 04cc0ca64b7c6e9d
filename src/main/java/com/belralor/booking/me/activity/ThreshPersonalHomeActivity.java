/*
 * Hosts a Thresh page that shows another user's personal home and answers the events that page
 * sends back. launch() builds the page route from the current user's cid, the queried cid and a
 * car-info flag. The "userSimpleInfo" event stores the other user's info and id. The block, report
 * and credit-point handlers read that stored info, and each does nothing while it is still null.
 * Blocking goes from a confirm dialog to a PUT request, which then marks local state and posts a
 * bus event. Reporting fetches feedback options first and then opens a complaint dialog.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.CarpoolListComplainDialog;
import com.belralor.booking.entity.getRideFeedbackOption;
import com.belralor.booking.me.widget.PersonalHomeMoreDialog;
import com.belralor.booking.thresh.DidaThreshActivity;

import app.push.BusDispatcher;
import com.belralor.booking.notification.event.BlackListChangeEvent;
import app.analytics.events.ApiConfig;
import app.util.CollectionUtils;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.StatusBarUtil;
import app.util2.JsonUtils;
import com.belralor.booking.me.controller.UserManager;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人主页Thresh化
 */
public class ThreshPersonalHomeActivity extends DidaThreshActivity {

    //路由格式
    public static final String ROUTE_FORMAT = "thresh/thresh-page?page=OtherPersonalCenterPage&userCid=%s&queriedUserCid=%s&displayCarinfo=%s";
    //对方信息
    public V3UserSimpleInfoEntity otherUserInfo;
    //拉黑弹窗
    public AlertDialog blockDialog;
    //对方id
    public String otherUserId;
    //日志
    public String logTag = "DiDa-ThreshPersonalHomeActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace starts before super.onCreate so that it covers the base Thresh setup; the
        // matching end call is the last step of this method.
        ActivityInfo.startTraceActivity(ThreshPersonalHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        //沉浸状态栏
        StatusBarUtil.setStatusBarColorRes(this, R.color.transparent);
        // Events arrive by type name with a map payload; every case returns null, and unknown
        // types fall through without doing anything.
        registerEvent((type, data) -> {
            switch (type) {
                //获取对方信息
                case "userSimpleInfo":
                    // otherUserInfo is overwritten on each such event, and the cases below read
                    // it, so they act on the latest payload; a non-String value under this key
                    // throws ClassCastException at the cast.
                    otherUserInfo = JsonUtils.fromJsonLogged((String) data.get("userSimpleInfo"), V3UserSimpleInfoEntity.class);
                    otherUserId = (String) data.get("otherUserId");
                    if (otherUserInfo != null) {
                        String otherUserCid = "otherUserId = " + otherUserId + "userInfo.cid：" + otherUserInfo.getCid();
                    }
                    break;
                //拉黑
                case "clickBlockBtn":
                    showMoreOrBlockDialog();
                    break;
                //举报
                case "clickReportBtn":
                    reportUser();
                    break;
                //点击综合评价，跳转信用分页面
                case "clickCreditPointEntity":
                    // The credit page opens only after user info has arrived; for cid "abc" the
                    // string "?credit_cid=abc" is appended to whatever getHostUrl returns for
                    // "web-creditpoint/".
                    if (otherUserInfo != null) {
                        WebviewActivity.openWebview(this, ApiConfig.getHostUrl("web-creditpoint/") + "?credit_cid=" + otherUserInfo.getCid(), "", false, false, false);
                    }
                    break;
            }
            return null;
        });
        ActivityInfo.endTraceActivity(ThreshPersonalHomeActivity.class.getName());
    }

    /**
     * 展示功能弹窗
     */
    private void showMoreOrBlockDialog() {
        if (otherUserInfo == null) {
            return;
        }
        // friend_state 1 opens the more-options dialog with both the info and the id string; any
        // other value takes the block path.
        if (otherUserInfo.getFriend_state() == 1) {
            PersonalHomeMoreDialog.newInstance(otherUserInfo, otherUserId).show(getSupportFragmentManager(), "PersonalHomeActivity");
        } else {
            // black_state 1 shows only a toast; otherwise the confirm dialog is kept in
            // blockDialog so that blockUser can dismiss it once the request answers.
            if (otherUserInfo.getBlack_state() == 1) {
                ToastUtil.showToast("对方已在黑名单");
            } else {
                blockDialog = new AlertDialog.Builder()
                        .setTitle("是否拉黑当前用户？")
                        .setMessage("拉黑对方后，你将不再看到对方的订单。")
                        .setCancelText("再想想")
                        .setConfirmText("确认拉黑")
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the confirm button sends the block request.
                                blockUser();
                            }
                        })
                        .build();
                blockDialog.show(getSupportFragmentManager(), "ThreshPersonalHomeActivity");
            }
        }
    }

    /**
     * 举报用户
     */
    private void reportUser() {
        // The click is reported before the null check, so it is counted even when no user info has
        // loaded.
        AdReporter.onEvent(this, "ckd_service_click_homeAccusation");
        if (otherUserInfo == null || TextUtils.isEmpty(otherUserInfo.getCid())) {
            return;
        }
        String userCid = otherUserInfo.getCid();
        // Both failure callbacks dismiss this dialog unconditionally, but the success path
        // dismisses it only while the activity is still alive.
        showProgressDialog(null);
        Map<String, String> params = new HashMap<>();
        // The options request carries the current user's cid; the reported user's cid goes to the
        // dialog instead.
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().getAsync("carpool/support/base/feedback/ride/option", params, new NetClient.ApiCallback<getRideFeedbackOption>() {
            @Override
            public void onResponse(getRideFeedbackOption response) {
                // UI work is skipped when the response arrives after the activity has started
                // finishing or been destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    dismissProgressDialog();
                    // A null response or an empty options list ends here with no dialog; the
                    // progress dialog is already gone.
                    if (response == null || CollectionUtils.isEmpty(response.getOptions())) {
                        return;
                    }
                    // The reported cid, the options, source 2, an empty string and false are
                    // passed as given; their meaning is defined by CarpoolListComplainDialog.
                    CarpoolListComplainDialog dialog = CarpoolListComplainDialog.newInstanceForSource(
                            userCid, response.getOptions(), 2,
                            "", false);
                    // Title and subtitle are set after construction but before show, so the dialog
                    // displays them.
                    dialog.title = "举报当前用户";
                    dialog.subTitle = "请选择举报原因，恶意举报平台将追究责任。";
                    dialog.dialogListener = new CarpoolListComplainDialog.ComplainListener() {
                        @Override
                        public void onComplainSuccess() {
                            if (!isFinishing() && isDestroyed()) {
                            }
                        }
                    };
                    dialog.show(getSupportFragmentManager(), "ThreshPersonalHomeActivity");
                }
            }

            @Override
            public void onFail(BaseEntity resp) {
                dismissProgressDialog();
                // The super calls keep the base callback's default failure handling after the
                // progress dialog is dismissed.
                super.onFail(resp);
            }

            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }
        });
    }

    /**
     * 拉黑
     */
    private void blockUser() {
        // TreeMap orders the keys, so the params go out as black_user_cid, business_type,
        // user_cid.
        Map<String, String> params = new TreeMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_type", "1");
        // This method runs only from the confirm dialog, which is built only when otherUserInfo
        // was non-null.
        params.put("black_user_cid", otherUserInfo.getCid());
        // This callback is given the activity in its constructor, unlike the report request's
        // callback.
        RestNetClient.getInstance().putRequest("user/relation/blackList", params, new NetClient.ApiCallback<BaseEntity>(this) {
            @Override
            public void onResponse(BaseEntity response) {
                // The dialog closes on any response before the code is checked; only code 0 counts
                // as success.
                blockDialog.dismiss();
                if (response == null || response.getCode() != 0) {
                    ToastUtil.showToast("拉黑失败");
                    return;
                }
                // Setting black_state to 1 makes a later block click show the already-blocked
                // toast; the bus event carries the cid and 1 to other listeners.
                otherUserInfo.setBlack_state(1);
                BusDispatcher.postToBus(new BlackListChangeEvent(otherUserInfo.getCid(), 1));
                ToastUtil.showToast("拉黑成功");
            }
        });
    }

    public static void launch(Context context, String queriedUserCid, boolean displayCarInfo) {
        Intent intent = new Intent(context, ThreshPersonalHomeActivity.class);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        JsonUtils.toJson(UserManager.getUserInfo());
        // For cid "u1", queried cid "u2" and displayCarInfo true, the route becomes
        // thresh/thresh-page?page=OtherPersonalCenterPage&userCid=u1&queriedUserCid=u2&displayCarinfo=1.
        // The bundle loads from assets, and the engine is destroyed together with the activity.
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                //debug直连的ip
                .putExtra("debug_local_ip", "10.10.90.64")
                //debug端口号
                .putExtra("debug_local_port", "12345")
                //页面目录
                .putExtra("route", String.format(ROUTE_FORMAT, UserManager.getCid(),
                        queriedUserCid, displayCarInfo ? 1 : 0))
                .putExtra("destroy_engine_with_activity", true);

        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after super.finish has run.
        ActivityInfo.finishActivity(ThreshPersonalHomeActivity.class.getName());
    }

    @Override
    public void onPause() {
        // Each lifecycle override here brackets its super call with start and end trace calls, so
        // the recorded time covers only the base handling.
        ActivityInfo.pauseActivity(ThreshPersonalHomeActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(ThreshPersonalHomeActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(ThreshPersonalHomeActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(ThreshPersonalHomeActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(ThreshPersonalHomeActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(ThreshPersonalHomeActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(ThreshPersonalHomeActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(ThreshPersonalHomeActivity.class.getName());
    }

    @Override
    public void onStop() {
        // Stop is traced once, after super.onStop, with no start and end pair.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
