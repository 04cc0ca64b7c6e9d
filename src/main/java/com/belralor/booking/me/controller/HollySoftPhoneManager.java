/*
 * Process-wide singleton that starts a voice call to customer service. It asks for the permissions
 * CallManager needs, showing a title and explanation, and reports a click event. If permission is
 * granted, it fetches the account name and service number from the server and passes them, with
 * the user's phone, to CallManager.startServiceCall. The caller's callback runs once the
 * permission request resolves as interrupted, denied or granted, so it never waits for the server
 * reply or the call. Failures show up only as toasts carrying codes -1 to -3 or as log lines.
 */
package com.belralor.booking.me.controller;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.report.AppLogger;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.HollySDKInfoResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.AdTrackUtil;
import phone.CallManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HollySoftPhoneManager {

    public static final String TAG = "HollySoftPhoneManager";

    /**
     * Holder idiom: the JVM loads Holder on first access, so the instance is built lazily and
     * without locking.
     */
    private static final class Holder {
        private static final HollySoftPhoneManager instance = new HollySoftPhoneManager();

     public  static HollySoftPhoneManager getInstance() {
            return instance;
        }
    }

    private HollySoftPhoneManager() {
    }

   public static HollySoftPhoneManager getInstance() {
        return Holder.getInstance();
    }

   /**
    * Passes a null sourceId, so the click event goes out without a source_id property.
    */
   public void callService(BaseActivity activity, @Nullable final Runnable callback) {
        callWithPermission(null, activity, callback);
    }

    public void callWithPermission(@Nullable final String sourceId, BaseActivity activity, @Nullable final Runnable callback) {
        String[] permissions = CallManager.requiredPermissions();
        String permissionPurpose = activity.getResources().getString(R.string.record_audio_permission_title);
        String permissionContent = activity.getResources().getString(R.string.record_audio_permission_content);
        activity.requestPermissionsWithTitle(permissions, permissionContent, permissionPurpose, new BaseActivity.SimplePermissionCallback() {
           @Override
           public boolean interceptDeniedCusDialog() {
                return true;
            }

           @Override
           public void onInterrupted() {
               super.onInterrupted();
               AppLogger.INSTANCE.info(TAG, "call - permission request interrupted");
               if (callback != null) {
                    callback.run();
                }
            }

           @Override
           public void onPermissionDenied(String[] notGranted, boolean fromDialog) {
               super.onPermissionDenied(notGranted, fromDialog);
               AppLogger.INSTANCE.info(TAG, "call - permission denied, isFromDialog=" + fromDialog);
               if (callback != null) {
                    callback.run();
                }
            }

           @Override
           public void onPermissionGranted(String[] granted) {
               super.onPermissionGranted(granted);
               AppLogger.INSTANCE.info(TAG, "call - required permissions granted, retrieve sdk info");
               // The fetch is asynchronous, so the callback below runs before the server answers
               // and says nothing about whether the call started.
               retrieveHollySdkInfo();
               if (callback != null) {
                    callback.run();
                }
            }
        });
        // Reported on every invocation, whatever the permission result.
        reportButtonClick(sourceId);
    }

    /**
     * Nothing is requested when the stored phone is empty. The response is checked in order: a
     * null response or null data gives code -1, an empty account gives -2, and an empty service
     * number with an account present gives -3. For example, an empty account and an empty number
     * give -2, because the account is checked first.
     */
    private void retrieveHollySdkInfo() {
        String userPhoneNumber = UserManager.getPhone();
        if (TextUtils.isEmpty(userPhoneNumber)) {
            AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - current user phone is empty");
            ToastUtil.showToast("未获取到手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", "carpool");
        AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - request start, channel=carpool");
        // The channel parameter is fixed to carpool, and the endpoint is relative to
        // ChannelHelper's base.
        ChannelHelper.getInstance().getAsync("hollycrm/queryHollyCrmSDKInfo", params, new NetClient.ResultCallback<HollySDKInfoResp>() {
           @Override
           public void onResponse(HollySDKInfoResp response) {
                if (response == null) {
                    AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - onResponse, response is null");
                    ToastUtil.showToast("参数错误(code=-1)");
                    return;
                }
                AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - onResponse, code=" + response.getCode() + ", message=" + response.getMessage() + ", dataIsNull=" + (response.getData() == null));
                if (response.getData() == null) {
                    ToastUtil.showToast("参数错误(code=-1)");
                    return;
                }
                String account = response.getData().getAccountName();
                String serviceNumber = response.getData().getServiceNumber();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(serviceNumber)) {
                    AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - invalid sdk info, accountIsEmpty=" + TextUtils.isEmpty(account) + ", serviceNumberIsEmpty=" + TextUtils.isEmpty(serviceNumber));
                    int errorCode = TextUtils.isEmpty(account) ? -2 : -3;
                    ToastUtil.showToast(String.format(Locale.getDefault(), "参数错误(code=%d)", errorCode));
                    return;
                }
                Map<String, String> sdkInfo = new HashMap<>();
                sdkInfo.put("account", account);
                sdkInfo.put("serviceNumber", serviceNumber);
                // Uses the phone number read before the request, not a fresh read at response
                // time.
                sdkInfo.put("phoneNum", userPhoneNumber);
                // An exception from the SDK is only logged, so the user sees no toast in this
                // case.
                try {
                    AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - callServiceNumber start");
                    CallManager.startServiceCall(sdkInfo);
                } catch (Exception e) {
                    AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - callServiceNumber exception: " + e.getClass().getSimpleName() + ", message=" + e.getMessage());
                }
            }

           @Override
           public void onFail(@Nullable BaseEntity response) {
                // With a null body, super.onFail is skipped and only a log line is written.
                if (response == null) {
                    AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - onFail, response is null");
                    return;
                }
                super.onFail(response);
                AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - onFail, code=" + response.getCode() + ", message=" + response.getMessage());
            }

           @Override
           public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.INSTANCE.info(TAG, "retrieveHollySDKInfo - onNetError: " + e.getClass().getSimpleName() + ", message=" + e.getMessage());
            }
        });
    }

    /**
     * A null or empty sourceId leaves properties empty rather than sending an empty source_id.
     */
    private void reportButtonClick(@Nullable String sourceId) {
        Map<String, Object> properties = new HashMap<>();
        if (!TextUtils.isEmpty(sourceId)) {
            properties.put("source_id", sourceId);
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_default_page_voice_customer_service_buttom_ck", properties);
    }

}
