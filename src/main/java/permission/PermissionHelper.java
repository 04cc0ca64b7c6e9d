/*
 * Checks and requests runtime permissions for an activity, and reports permission events along the
 * way. hasAllPermissions gives a plain yes/no over a list. requestPhoneStatePermission asks for
 * phone state through the activity's dialog-backed request method and answers either through its
 * return value or later through the PermissionCallback. A false return means the caller should
 * stop its current flow. callback.next() is then called from the grant callback, or from the deny
 * callback once phone state turns out to be granted.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.util.PermissionEventUtils;

/**
 * 权限处理相关工具类
 */
public class PermissionHelper {

    /**
     * 判断权限是否全部赋予
     */
    public static boolean hasAllPermissions(String[] permissions, Context context) {
        // Stops at the first permission that is not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得手机状态权限
     *
     * @param callback                   回调
     * @param lastRequestCallPermissions 上报事件及提示弹窗携带的参数
     * @param activity                   调用的Activity
     * @return true 可以进行下一步，false 没有权限或已发起权限请求，可以把目前的流程先关闭。
     */
    public static boolean requestPhoneStatePermission(final PermissionCallback callback,
                                                      final int lastRequestCallPermissions,
                                                      final BaseActivity activity) {
        // A null or inactive activity yields false with no request made and no event reported.
        if (!ActivityUtils.isActive(activity)) {
            return false;
        }
        // A no-permission event is reported on every call that gets past the activity check, even
        // when the permission is already held.
        PermissionEventUtils.onNoPermissionEvent(activity, Manifest.permission.READ_PHONE_STATE, lastRequestCallPermissions, true);
        // The request path runs only when phone state is not granted and the event utility's check
        // also returns true; otherwise control falls through to the storage check.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && PermissionEventUtils.isPhoneStatePermissionGranted()) {
                // Storage is requested together with phone state, so one dialog covers both.
                activity.requestPermissionsWithDialog(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public boolean interceptDeniedCusDialog() {
                                return true;
                            }

                            @Override
                            public void onPermissionGranted(String[] permissions) {
                                super.onPermissionGranted(permissions);
                                callback.next();
                                PermissionEventUtils.onPermissionGrantSuccessEvent(activity, Manifest.permission.READ_PHONE_STATE, lastRequestCallPermissions);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermission, boolean deniedFromDialog) {
                                super.onPermissionDenied(deniedPermission, deniedFromDialog);
                                PermissionEventUtils.onPermissionGrantSuccessEvent(activity, Manifest.permission.READ_PHONE_STATE, lastRequestCallPermissions);
                                // The grant state is read again because two permissions were
                                // requested: the denied list may hold only storage while phone
                                // state was granted, and then the flow still goes on.
                                boolean hasPermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                                if (hasPermission) {
                                    callback.next();
                                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                                    String reason = "为保证双方出行安全，需授权示例应用获取手机状态权限，防范风险。";
                                    // The request code is embedded as extraData inside the nested,
                                    // escaped JSON passed to the dialog manager, so it must stay
                                    // numeric for the JSON to parse.
                                    String jsonStr = "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":" + lastRequestCallPermissions + ",\\\"title\\\":\\\"" + reason +
                                            "\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'exampleapp://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
                                    DialogManager.showRichMessageFromJson(activity.getSupportFragmentManager(), jsonStr);
                                    PermissionEventUtils.onPermissionCustomDialogShowEvent(activity, Manifest.permission.READ_PHONE_STATE, lastRequestCallPermissions);
                                }
                            }
                        }, false);
                // False tells the caller the request is pending; the result arrives only through
                // callback.
                return false;
            }
        // Reached when phone state is granted or the event check is false. Storage is asked for on
        // its own here, but the method returns true without waiting for the answer.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            activity.requestPermissionsWithDialog(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    activity.getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.SimplePermissionCallback() {
                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;
                        }
                    }, false);
        }
        return true;
    }

    /**
     * Continuation invoked once the phone-state permission is confirmed.
     */
    public interface PermissionCallback {
        void next();
    }
}
