package app.authdialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.home.entity.UpdatePrivacyEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 授权弹窗
 */
public final class PrivacyAuthDialog {
    public static final String BUSINESS_TYPE_AUTH = "tcjj_auth";
    public static final String AUTH_PAGE_NAME = "TongchengTravelAuthDialogPage";
    public static final int REQUEST_CODE_AUTH = 21049;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AuthCallback pendingCallback;

    public static LoadingDialog loadingDialog;

    public interface AuthCallback {
        void onAuthResult(boolean isAuth, String extraMap);
    }

    /**
     * 查询接口，告诉调用方是否已经隐私授权
     *
     * @param callback 操作结果
     */
    public static void checkAgreement(ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_type", BUSINESS_TYPE_AUTH);
        ChannelHelper.getInstance().getAsync("user/base/agreement/checked", params, new NetClient.ResultCallback<UpdatePrivacyEntity>() {
            @Override
            public void onResponse(UpdatePrivacyEntity response) {
                boolean agreed = false;
                if (response != null && response.isSuccess()) {
                    // Agreed only on a successful response whose check status is exactly 1.
                    agreed = response.getCheck_status() == 1;
                }
                dispatchResult(callback, agreed);
            }

            @Override
            public void onFail(BaseEntity data) {
                super.onFail(data);
                hideLoading();
                dispatchResult(callback, false);
            }

            @Override
            public void onNetError(Exception cause) {
                super.onNetError(cause);
                hideLoading();
                dispatchResult(callback, false);
            }
        });
    }

    /**
     * 撤销授权接口，告诉调用方授权是否已经撤销
     *
     * @param callback 操作结果
     */
    public static void revokeAgreement(ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("business_type", BUSINESS_TYPE_AUTH);
        params.put("revoke", "true");
        ChannelHelper.getInstance().postAsync("user/base/agreement/save", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null && response.getMessage() != null && response.getMessage().length() > 0) {
                    ToastUtil.showToastText(response.getMessage());
                }
                // Success follows the response flag only; any message is toasted either way.
                dispatchResult(callback, response != null && response.isSuccess());
            }

            @Override
            public void onFail(BaseEntity data) {
                super.onFail(data);
                if (data != null && data.getMessage() != null && data.getMessage().length() > 0) {
                    ToastUtil.showToastText(data.getMessage());
                }
                dispatchResult(callback, false);
            }

            @Override
            public void onNetError(Exception cause) {
                super.onNetError(cause);
                dispatchResult(callback, false);
            }
        });
    }

    /**
     * 查询授权状态，未授权时弹出授权框
     *
     * @param activity     当前的页面
     * @param authCallback 弹窗结果
     */
    public static void checkAndShowAuth(Activity activity, AuthCallback authCallback) {
        // Shown before the request so onCheckResult has a dialog to dismiss.
        showLoading(activity);
        checkAgreement(result -> onCheckResult(authCallback, activity, result));
    }

    /**
     * 处理查询返回的结果，已授权则回调，未授权则显示隐私弹框
     *
     * @param authCallback 调用方设置的回调
     * @param activity     当前页面
     * @param result       查询接口的结果
     */
    public static void onCheckResult(AuthCallback authCallback, Activity activity, boolean result) {
        dismissLoadingDialog();
        if (result) {
            if (authCallback != null) {
                // Already authorized passes null extras, unlike the "{}" passed on the other
                // paths.
                authCallback.onAuthResult(true, null);
            }
            return;
        }
        showAuthDialog(activity, authCallback, true);
    }

    /**
     * 在主线程唤起隐私授权弹框
     *
     * @param activity                   当前的页面
     * @param authCallback               结果回调
     * @param forceSnapShotMainActivity  传给弹框页面的参数
     */
    public static void showAuthDialog(Activity activity, AuthCallback authCallback, boolean forceSnapShotMainActivity) {
        mainHandler.post(() -> startAuthDialog(activity, authCallback, forceSnapShotMainActivity));
    }

    /**
     * 唤起隐私授权弹框
     *
     * @param activity                   当前的页面
     * @param authCallback               结果回调
     * @param forceSnapShotMainActivity  传给弹框页面的参数
     */
    public static void startAuthDialog(Activity activity, AuthCallback authCallback, boolean forceSnapShotMainActivity) {
        // A finished or destroyed activity cannot start the dialog page, so the caller instead
        // gets a not-authorized result with an empty JSON object.
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            if (authCallback != null) {
                authCallback.onAuthResult(false, "{}");
            }
            return;
        }

        // Single static slot: starting another dialog before a result arrives replaces the earlier
        // callback, which is then never called.
        pendingCallback = authCallback;
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestCode", REQUEST_CODE_AUTH);
        ThreshHalfDialogActivity.startThreshDialog(activity, AUTH_PAGE_NAME, params, forceSnapShotMainActivity, REQUEST_CODE_AUTH);
    }

    /**
     * 处理隐私返回结果，Activity 在 onActivityResult 调用
     *
     * @param requestCode 请求码
     * @param resultCode  结果代码
     * @param data        结果数据
     * @return 是否处理了当前结果
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AUTH) {
            return false;
        }

        // Taken and cleared before invoking, so the slot is empty even when no callback was
        // stored. A callback that opens a new dialog can then store its own.
        AuthCallback callback = pendingCallback;
        pendingCallback = null;

        boolean isAuth = false;
        JSONObject json = new JSONObject();
        if (data != null && data.getExtras() != null) {
            BaseBundle extras = data.getExtras();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only String, Number and Boolean extras are copied into the JSON passed to the
                // callback; other types are left out.
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    try {
                        // JSONObject rejects NaN and infinite numbers, so such keys are dropped.
                        json.put(key, value);
                    } catch (Exception ignore) {
                        // 忽略转换异常
                    }
                }
            }
        }

        // A "code" extra overrides resultCode. optInt reads 0 or "0" as authorized and any other
        // or unparsable value as not, even with RESULT_OK. Without a "code" extra, RESULT_OK alone
        // decides.
        if (json.has("code")) {
            isAuth = json.optInt("code", -1) == 0;
        } else {
            isAuth = resultCode == Activity.RESULT_OK;
        }

        String extraJson = json.length() == 0 ? "{}" : json.toString();
        if (callback != null) {
            callback.onAuthResult(isAuth, extraJson);
        }
        // The request code is consumed even if no callback was waiting.
        return true;
    }

    /**
     * 显示加载框
     *
     * @param activity 依附的当前页面
     */
    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Drops any earlier dialog first, since the static field holds only one and an overwritten
        // dialog could no longer be dismissed.
        dismissLoadingDialog();

        try {
            LoadingDialog dialog = new LoadingDialog(activity, "");
            dialog.show();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            loadingDialog = dialog;
        } catch (Exception ignore) {
            // 忽略创建加载框异常
        }
    }

    /**
     * 隐藏加载框
     */
    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 关闭加载框
     */
    public static void dismissLoadingDialog() {
        LoadingDialog dialog = loadingDialog;
        // Cleared before dismissing so a failing dismiss leaves no stale reference.
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignore) {
                // 忽略关闭异常
            }
        }
    }

    /**
     * 处理请求结果信息
     *
     * @param callback 请求结果回调
     * @param result   是否成功
     */
    public static void dispatchResult(ResultCallback callback, boolean result) {
        postResult(callback, result);
    }

    /**
     * 将请求结果回传到主线程
     *
     * @param callback 请求结果回调
     * @param result   是否成功
     */
    public static void postResult(ResultCallback callback, boolean result) {
        if (callback == null) {
            return;
        }
        // Always posted, so the callback runs later on the main thread even when the response
        // arrived there.
        mainHandler.post(() -> invokeResult(callback, result));
    }

    /**
     * 触发请求结果回调
     *
     * @param callback 请求结果回调
     * @param result   是否成功
     */
    public static void invokeResult(ResultCallback callback, boolean result) {
        callback.onResult(result);
    }

    public interface ResultCallback {
        void onResult(boolean agreed);
    }
}
