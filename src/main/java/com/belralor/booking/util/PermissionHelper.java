/*
 * Answers permission and location-setting questions for a Context and opens the matching system
 * settings screens. Most check methods wrap a PermissionChecker or Settings.Secure lookup and turn
 * exceptions into false. The open methods start settings activities: openPermissionSettings sends
 * one manufacturer to its own permission editor and every other to the app details page, with
 * fallbacks when an activity cannot start.
 */
package com.belralor.booking.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

public class PermissionHelper {
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";

    /**
     * Tries two permission-editor activities of the manufacturer's security app in order, passing
     * this app's package name. If both fail it falls back to openAppDetailsSettings, whose own
     * exceptions are not caught here.
     */
    public static void openMiuiPermissionEditor(Activity activity) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            ComponentName componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.setComponent(componentName);
            intent.putExtra("extra_pkgname", activity.getPackageName());
            // Any exception from building or starting the first intent moves on to the second
            // activity name.
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                ComponentName componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.setComponent(componentName);
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e1) {
                openAppDetailsSettings(activity);
            }
        }
    }


    /**
     * 验证是否开启网络权限访问
     *
     * @return
     */
    public static boolean isNetworkStatePermissionGranted(Context context) {
        boolean bool = false;

        try {
            // An exception leaves bool false, so a failed check reads as not granted.
            if (PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
        }

        return bool;
    }


    /**
     * 验证位置权限
     *
     */
    public static boolean isLocationPermissionGranted(Context context) {
        boolean bool = false;
        try {
            // Counts as granted if either coarse or fine location is held.
            bool = PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PermissionChecker.PERMISSION_GRANTED
                 || PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 验证拍摄权限
     *
     */
    public static boolean isCameraPermissionGranted(Context context) {
        boolean bool = false;

        try {
            if (PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
        }

        return bool;
    }

    /**
     *  验证安装权限
     */
    public static boolean canInstallPackages(@NonNull Context context) {
        // Below API 26 installing from unknown sources needs no per-app grant, so the method
        // returns true without asking the package manager.
        return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 检查gps权限开启
     *
     */
    public static boolean isGpsProviderEnabled(Context context) {
        boolean bool = false;

        try {
            // True when the allowed-provider text contains gps; a null value makes contains throw,
            // which is caught and gives false.
            String value = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            bool = value.contains(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bool;
    }

    public static boolean isLocationModeOn(Context context) {
        try {
            // Any mode other than LOCATION_MODE_OFF counts as on, and a missing setting counts as
            // off.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs both a listed GPS provider and a granted location permission; a null context returns
     * false before either check.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        if(context == null)
            return false;
        boolean gpsEnabled = isGpsProviderEnabled(context);
        boolean locationGrant = isLocationPermissionGranted(context);

        if(locationGrant && gpsEnabled){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 验证打电话，获取设备ID权限
     *
     */
    public static boolean isPhoneStatePermissionGranted(Context context) {
        boolean bool = false;

        try {
            if (PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
        }

        return bool;
    }

    /**
     * Below Android 10 saving to shared storage needs WRITE_EXTERNAL_STORAGE; from 10 on it does not.
     */
    public static boolean needStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * 验证读写影像权限
     *
     */
    public static boolean isStoragePermissionGranted(Context context) {
        boolean bool = false;

        try {
            if (PermissionChecker.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
        }

        return bool;
    }



    /**
     * 打开权限设置页面
     */
    public static void openPermissionSettings(Activity activity) {
        // The switch compares Build.MANUFACTURER exactly, case included, with the manufacturer
        // constant. Every other value opens app details, falling back to the general settings
        // screen if that start throws.
        switch (Build.MANUFACTURER) {
            case MANUFACTURER_XIAOMI:
                openMiuiPermissionEditor(activity);
                break;
            default:
                try {
                    openAppDetailsSettings(activity);
                } catch (Exception e) {
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
        }
    }


    /**
     * 打开位置设置页面
     */
    public static void openLocationSettings(Activity activity) {
        // A null activity is ignored; otherwise the location-source settings screen opens with no
        // result callback.
        if(activity == null)
            return;

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }


    /**
     * 打开安装权限设置
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownAppSourcesSettings(@NonNull Activity activity, int requestCode) {
        // The package: URI opens this app's own unknown-sources toggle, and the user's return
        // comes back to onActivityResult with requestCode. Callers must be on API 26 or later.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开Apk详细设置页面
     */
    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();

        // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task, and the package URI
        // selects this app's details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

        activity.startActivity(intent);
    }
}
