/*
 * Checks runtime permissions and location settings, and opens system screens where the user can
 * grant them. From Android 6.0 (API 23) on, the permission checks go through PermissionChecker,
 * and any exception in a check yields false; on older versions they return true, because
 * permissions are granted at install. isLocationEnabled combines the provider check of isGpsOpen
 * with hasLocationPermission. openPermissionSettings picks a vendor permission editor when the
 * manufacturer matches MANUFACTURER_XIAOMI and the app details page otherwise, and each screen
 * falls back to the next when starting it throws. Every public method first calls PatchProxy.proxy
 * with changeQuickRedirect and skips its body when the proxy reports the call supported.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;

import static androidx.core.content.PermissionChecker.PERMISSION_GRANTED;

/**
 * 检测权限 检测GPS 打开权限设置页面
 */

public class PermissionHelper {
    /**
     * Handed to every PatchProxy.proxy call in this class; the proxy's answer decides whether a
     * method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared by exact, case-sensitive match against Build.MANUFACTURER in
     * openPermissionSettings.
     */
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";

    /**
     * 获取定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // When the proxy reports the call supported, its boxed Boolean is returned and the checks
        // below are skipped; the same pattern opens each method here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34087, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Either coarse or fine location is enough; the fine check only runs when coarse
                // is not granted.
                if ((PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED) || (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED)) {
                    // The log call is guarded so a logging failure cannot fall into the outer
                    // catch and turn a granted permission into false.
                    try {
                        AppLogger.instance.infoText("location permission true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    AppLogger.instance.infoText("location permission false");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Before API 23 location permissions come with the install, so the method reports true.
        try {
            AppLogger.instance.infoText("location permission true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测定位权限和GPS是否同时开启
     */
    public static boolean isLocationEnabled(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34086, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a context neither check can query the system, so the answer is false.
        if (context == null) {
            return false;
        }
        // Both checks run and log even when the first already fails, since their results are
        // stored before the && combines them.
        boolean gpsOpened = isGpsOpen(context);
        boolean hasLocationPermission = hasLocationPermission(context);
        return gpsOpened && hasLocationPermission;
    }

    /**
     * 获取读取手机状态权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34093, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // On API 23 and later a throw from the checker counts as not granted; older versions fall
        // through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34088, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Same shape as hasPhoneStatePermission, checking only write access to external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测Gps是否打开
     */
    public static boolean isGpsOpen(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34091, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Stays false when the lookup throws, including when the provider setting is null and
        // contains() fails.
        boolean isGpsOpen = false;
        try {
            String providerStr = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A substring match: any provider list that mentions "gps", e.g. "network,gps", counts
            // as open.
            isGpsOpen = providerStr.contains("gps");
            AppLogger.instance.infoText("GPS isOpen " + isGpsOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGpsOpen;
    }

    /**
     * 系统定位服务是否打开
     */
    public static boolean isLocationServiceOn(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34092, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // From API 19 the LOCATION_MODE setting decides; any mode other than off, such as battery
        // saving, counts as on.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders;
            try {
                locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Below API 19 the service counts as on when any provider is allowed; a null or empty
            // list means off.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 打开权限设置页面，小米手机打开MIUI权限编辑页面
     */
    public static void openPermissionSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 34094, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A switch on a String compares with equals, so only an exact manufacturer match takes the
        // vendor branch.
        String brand = android.os.Build.MANUFACTURER;
        switch (brand) {
            case MANUFACTURER_XIAOMI:
                openMiuiPermissionEditor(activity);
                break;
            default:
                try {
                    openAppDetailsSettings(activity);
                } catch (Exception e) {
                    // If the app details page cannot be started, the general settings screen is
                    // the last fallback.
                    activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
        }
    }

    /**
     * MIUI权限编辑页面，依次尝试两个页面，都失败时打开应用详情页
     */
    public static void openMiuiPermissionEditor(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 34095, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            //try 1
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception localException) {
            try {
                //try 2
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                // Exceptions from this last fallback are not caught here and propagate to the
                // caller.
                openAppDetailsSettings(activity);
            }
        }
    }

    /**
     * 应用详情页设置页面
     */
    public static void openAppDetailsSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 34096, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard details action takes a "package:<name>" URI built by
        // Uri.fromParts; the else-if covers API 8 and below with an explicit settings component
        // and the package passed as an extra, so one branch always applies.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        activity.startActivity(intent);
    }

    /**
     * 检测存储+照相机权限
     */
    public static boolean hasStorageAndCameraPermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34097, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int storagePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA);
                // Storage and camera must both be granted; either one denied returns false.
                if ((storagePermission == PERMISSION_GRANTED) && (cameraPermission == PERMISSION_GRANTED)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否允许安装未知来源应用
     */
    public static boolean canInstallPackages(@NonNull Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34089, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Before Android 8.0 (API 26) there is no per-app install permission to check, so the
        // answer is true; from 26 the PackageManager answer decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the screen where the user lets this app install unknown packages, using
     * startActivityForResult so the return reaches the activity's onActivityResult with
     * requestCode; callers can then recheck canInstallPackages.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(@NonNull Activity activity, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, 34090, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The "package:" URI scopes the settings screen to this app.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), requestCode);
    }
}
