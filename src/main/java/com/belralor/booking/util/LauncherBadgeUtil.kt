/*
 * Sets the number shown on the app icon badge by calling a launcher settings content provider,
 * using the first of two badge URIs that resolves to a non-empty MIME type. refreshBadge only
 * forwards to setBadgeCount with zero, which clears the badge. setBadgeCount sends the package
 * name, the launch activity class and the count in one bundle.
 */
package com.belralor.booking.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tencent.gaya.framework.tools.TextUtils


object LauncherBadgeUtil {

    /**
     * 刷新桌面角标
     */
    fun refreshBadge(context: Context) {
        if (DeviceUtils.isHonor()) {
            setBadgeCount(context, 0)
        } else {
            // Other launchers: setBadgeCount falls back to the Huawei provider and does nothing
            // when neither answers.
            setBadgeCount(context, 0)
        }
    }

    /**
     * @param context
     * @param num 应用角标数字
     */
    fun setBadgeCount(context: Context, num: Int) {
        // table becomes true only when one of the two providers reports a type for its badge URI.
        // CONTENT_URI is left on the provider that answered.
        var table = false
        var CONTENT_URI: Uri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/")
        if (TextUtils.isEmpty(context.contentResolver.getType(CONTENT_URI) ?: "")) {
            CONTENT_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
            if (!TextUtils.isEmpty(context.contentResolver.getType(CONTENT_URI) ?: "")) {
                table = true
            }
        } else {
            table = true
        }
        val packageName: String = context.packageName
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        // Any exception thrown while building the bundle or calling the provider is printed and
        // swallowed, so callers never see a failure.
        try {
            val bundle = Bundle()
            bundle.putString("package", context.packageName) //包名
            // If the package has no launch intent, the class entry is null and is still sent.
            bundle.putString("class", intent?.component?.className) //整个项目的主android.activity的名称
            bundle.putInt("badgenumber", num)
            if (table) {
                context.contentResolver
                        .call(CONTENT_URI, "change_badge", null, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
