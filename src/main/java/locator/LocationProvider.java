package locator;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.core.MapSdk;
import app.net.upload.NetworkInfo2;

/**
 * The app-side facts the location monitor reports with each event: location permissions, network
 * type and whether the app is in the foreground. Reads them from the map SDK's application context.
 */
public class LocationProvider {

    public static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public Context context() {
        return MapSdk.getInstance().appContext;
    }

    public boolean hasPermission() {
        Context context = context();
        if (context == null) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasBackgroundPermission() {
        Context context = context();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasPermission();
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public String getNetworkType() {
        Context context = context();
        return context == null ? "none" : NetworkInfo2.getNetworkType(context);
    }

    public boolean isAppForeground() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
