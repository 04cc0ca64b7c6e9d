/*
 * Popup task that, for a logged-in user with fine-location permission, reads a taskId from the
 * popUpExtra JSON, fetches coupon data and shows it in a non-cancelable coupon dialog. onStart
 * runs the gates and the parse, requestPopInfo issues the async request, and showCouponDialog
 * builds the dialog, finds a host activity and sends a show event. The volatile dialogShowing flag
 * is shared by these steps. Every failure path after it is set clears it before calling
 * finishWithoutData.
 */
package app.popup.task;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.melete.MeleteCouponDialog;
import com.belralor.booking.home.entity.GetAldaTecInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.AbsTask;

/**
 * 突发调权弹窗，请求登录后弹出
 */
public final class AldaTecTask extends AbsTask {
    /**
     * Raw JSON string given at construction; onStart requires it non-empty, parses taskId from it,
     * and forwards it to requestPopInfo as eventData.
     */
    public String popUpExtra;
    /**
     * 弹窗是否在展示
     */
    public volatile boolean dialogShowing = false;


    public AldaTecTask(String popUpExtra) {
        this.popUpExtra = popUpExtra;
    }

    /**
     * 请求弹窗数据
     */
    public final void requestPopInfo(String taskId, String eventData) {
        // A missing or non-numeric taskId reaches this check as empty.
        if (StringUtils.isEmpty(taskId)) {
            dialogShowing = false;
            logDebug("task_id is null, next");
            finishWithoutData();
            return;
        }
        // The request carries the current user's cid and the task id; each callback below that
        // yields no coupons clears the flag and finishes the task.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("task_id", taskId);
        ChannelHelper.getInstance().getAsync("active/sudden/pop/info", params, new NetClient.ResultCallback<GetAldaTecInfoEntity>() {
            @Override
            public void onResponse(GetAldaTecInfoEntity response) {
                // A null response, a null coupon list and an empty list are all treated as no
                // data; only a non-empty list reaches the dialog.
                if (response == null || response.getCoupons() == null || response.getCoupons().size() <= 0) {
                    dialogShowing = false;
                    logDebug("response is invalid, next");
                    finishWithoutData();
                    return;
                }
                showCouponDialog(response, taskId, eventData);
            }

            @Override
            public void onFail(BaseEntity entity) {
                // The superclass handler runs first, then the flag is cleared and the task
                // finishes, the same as in onNetError below.
                super.onFail(entity);
                dialogShowing = false;
                logDebug("retrieve failed, next");
                finishWithoutData();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                dialogShowing = false;
                logDebug("retrieve failed, next");
                finishWithoutData();
            }

        });

    }

    /**
     * Sets dialogShowing itself before building the dialog; the listener and the host-activity
     * check below are where it is cleared again.
     */
    public final void showCouponDialog(GetAldaTecInfoEntity response, String taskId, String eventData) {

        dialogShowing = true;
        MeleteCouponDialog couponDialog = new MeleteCouponDialog();
        // With cancel disabled, a shown dialog ends the task only through the listener callbacks
        // below.
        couponDialog.setCancelable(false);
        couponDialog.setCouponData(response.getCoupons(),
                response.getType(), response.getAd_img_url(),
                response.getApp_side(), taskId,
                eventData);
        couponDialog.setListener(new MeleteCouponDialog.CouponDialogListener() {
            // Both onCouponType and onDismiss call finishWithoutData, but only onDismiss clears
            // dialogShowing; onReceived does nothing.
            @Override
            public void onCouponType(int couponType) {
                logDebug("dialog has been closed, next");
                finishWithoutData();
            }

            @Override
            public void onReceived() {

            }

            @Override
            public void onDismiss() {
                dialogShowing = false;
                logDebug("dialog has been closed, next");
                finishWithoutData();
            }
        });
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        // The dialog needs a FragmentActivity for its fragment manager. A null or other activity
        // clears the flag and finishes at once.
        if (activity != null && activity instanceof FragmentActivity) {
            couponDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "MeleteCouponDialog");
            Map<String, Object> data = new HashMap<>();
            data.put("tabType", 1);
            data.put("event_data", eventData);
            data.put("role", UserManager.getUserRole());
            // coupon is 2 only when app_side equals "driver" exactly; "Driver", an empty value or
            // null all give 1.
            if (!TextUtils.isEmpty(response.getApp_side()) && response.getApp_side().equals("driver")) {
                data.put("coupon", 2);
            } else {
                data.put("coupon", 1);
            }
            data.put("activity_code", response.activity_code);
            AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_base_app_hongbao", data);
        } else {
            dialogShowing = false;
            logDebug("no host activity for dialog, next");
            finishWithoutData();
        }
    }

    /**
     * Gates run in order: login, fine-location permission on the host cast to BaseActivity, an
     * already-showing dialog, then a non-empty popUpExtra. The first gate that fails ends the
     * task.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 登陆后请求,未登录不展示
        if (!UserManager.isLoggedIn()) {
            logDebug("user is not login state, next");
            finishWithoutData();
            return;
        }

        // 定位权限允许，才进行检查，否则进行下一项
        if (!((BaseActivity) activity).checkPermissions(PermissionRequestTask.LOCATION_PERMISSIONS)) {
            logDebug("the access fine location permission has been denied, next");
            finishWithoutData();
            return;
        }

        // 其他弹窗显示中，不弹出权重弹窗
        if (dialogShowing) {
            logDebug("intercepted by hasDialogShow, next");
            finishWithoutData();
            return;
        }

        if (popUpExtra == null || TextUtils.isEmpty(popUpExtra)) {
            logDebug("intercepted by popUpExtra is null, next");
            finishWithoutData();
            return;
        }

        // Set before the request, so an onStart during the network round-trip is stopped by the
        // dialogShowing gate.
        dialogShowing = true;
        try {
            JSONObject json = new JSONObject(popUpExtra);
            // An absent or non-numeric taskId gives an empty string.
            String taskId = Double.isNaN(json.optDouble("taskId")) ? "" : String.valueOf(json.optInt("taskId"));
            requestPopInfo(taskId, popUpExtra);
        } catch (Exception ignored) {
            dialogShowing = false;
            logDebug("intercepted by JSONObject Exception, next");
            finishWithoutData();
        }
    }

}
