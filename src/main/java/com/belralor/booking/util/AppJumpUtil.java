package com.belralor.booking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.PackageUtil;

/**
 * Jumps from the app to other apps or to system screens.
 */
public class AppJumpUtil {

    /**
     * Opens this app's details page in the system settings, where denied permissions can be granted.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Opens the WeChat client for the logged-in user (token, cid). Nothing happens when WeChat is
     * not installed.
     */
    public static void openWeChat(Context context, String token, String cid) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PackageUtil.WECHAT_PACKAGE);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
