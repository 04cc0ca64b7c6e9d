/*
 * Checks and requests runtime permissions for a BaseActivity. hasPermissions tests a set of
 * permissions at once, while requestPhoneStatePermission decides whether phone-state access must
 * be requested and, if so, defers the caller's work to a PermissionProceedCallback that runs once
 * the permission is present. Its boolean result tells the caller whether to continue now.
 */
package permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.DialogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.PermissionTracker;

public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermissions(String[] permissions, Context context) {
        if (PatchProxy.isSupport(new Object[]{permissions, context}, null, changeQuickRedirect, true, 22948, new Class[]{String[].class, Context.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{permissions, context}, null, changeQuickRedirect, true, 22948, new Class[]{String[].class, Context.class}, Boolean.TYPE);
        }
        // Returns false at the first permission not granted; an empty array has nothing to check,
        // so it returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the activity is not alive or when the phone-state request was started, in
     * which case callback.next() runs later only if phone state ends up granted; returns true
     * otherwise, including below API 23 and when only the storage request is shown, and in those
     * cases next() is not called.
     */
    public static boolean requestPhoneStatePermission(final PermissionProceedCallback callback, final int extraData, final BaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(extraData), activity}, null, changeQuickRedirect, true, 22949, new Class[]{PermissionProceedCallback.class, Integer.TYPE, BaseActivity.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{callback, new Integer(extraData), activity}, null, changeQuickRedirect, true, 22949, new Class[]{PermissionProceedCallback.class, Integer.TYPE, BaseActivity.class}, Boolean.TYPE);
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        // Logged before any check, so this event fires even when the permission is already held.
        PermissionTracker.onNoPermissionEvent(activity, Manifest.permission.READ_PHONE_STATE, extraData, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Phone state is requested only when it is missing and
            // PermissionTracker.hasPhoneStatePermission() also returns true; storage is requested
            // in the same batch.
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    && PermissionTracker.hasPhoneStatePermission()) {
                final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                final BaseActivity.PermissionCallback statePermissionCallback = new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] deniedPermissions) {
                        if (PatchProxy.isSupport(new Object[]{deniedPermissions}, this, changeQuickRedirect, false, 22950, new Class[]{String[].class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{deniedPermissions}, this, changeQuickRedirect, false, 22950, new Class[]{String[].class}, Void.TYPE);
                            return;
                        }
                        callback.next();
                        PermissionTracker.onPermissionGrantSuccessEvent(activity, Manifest.permission.READ_PHONE_STATE, extraData);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean finalDenied) {
                        if (PatchProxy.isSupport(new Object[]{deniedPermissions, new Byte(finalDenied ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22951, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{deniedPermissions, new Byte(finalDenied ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22951, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE);
                            return;
                        }
                        PermissionTracker.onPermissionGrantSuccessEvent(activity, Manifest.permission.READ_PHONE_STATE, extraData);
                        // Re-reads the phone-state grant, since the batch covers two permissions;
                        // a denial callback in which phone state itself was granted still
                        // continues the caller.
                        boolean hasPermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                        if (hasPermission) {
                            //已获得权限则放行
                            callback.next();
                            return;
                        }
                        // While the system would still show a rationale, the user can be asked
                        // again, so no settings dialog is shown and the caller is not continued.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                            //用户未永久拒绝，不弹引导框
                            return;
                        }
                        // The rich_message value is itself JSON held in a string, so its quotes
                        // are escaped once for that string and again for Java; extraData is
                        // spliced in as a bare number.
                        String json = "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":" + extraData
                                + ",\\\"title\\\":\\\"为保证双方出行安全，需授权示例应用获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'exampleapp://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
                        DialogManager.showRichMessageFromJson(activity.getSupportFragmentManager(), json);
                        PermissionTracker.onPermissionCustomDialogShowEvent(activity, Manifest.permission.READ_PHONE_STATE, extraData);
                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }
                };
                // The request carries the phone_state_permission_reason text, and returning false
                // makes the caller wait for the callback instead of continuing.
                activity.requestPermissionsWithDialog(permissions, activity.getResources().getString(R.string.phone_state_permission_reason), statePermissionCallback, false);
                return false;
            } else if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                final BaseActivity.PermissionCallback permissionCallback = new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] deniedPermissions) {
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean finalDenied) {

                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }
                };
                activity.requestPermissionsWithDialog(permissions, activity.getResources().getString(R.string.phone_state_permission_reason), permissionCallback, false);
            }
        }
        return true;
    }


    /**
     * Continuation handed to requestPhoneStatePermission; next() runs when phone-state access is
     * present after the request.
     */
    public interface PermissionProceedCallback {
        void next();
    }
}
