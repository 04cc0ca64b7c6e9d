/*
 * Wraps package-manager lookups and activity starts so that any Throwable becomes a null or false
 * result instead of propagating, logging the message only when LogUtils.isDebug is true.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import com.sollazo.ad.utils.LogUtils

object AppLauncher {
    /**
     * MATCH_DEFAULT_ONLY limits the match to activities that accept the default category.
     */
    fun resolveActivity(context: Context, intent: Intent): ResolveInfo? {
        return try {
            context.packageManager.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        } catch (e: Throwable) {
            if (LogUtils.isDebug) LogUtils.e("ATFO_AppLauncher", "resolveActivity 失败: ${e.message}")
            null
        }
    }

    fun startActivity(context: Context, intent: Intent, newTask: Boolean = true): Boolean {
        return try {
            // The flag is added to the caller's own intent, and a non-Activity context needs it to
            // start an activity.
            if (newTask) {
                // 在新任务中启动
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (e: Throwable) {
            if (LogUtils.isDebug) LogUtils.e("ATFO_AppLauncher", "startActivity 失败: ${e.message}")
            false
        }
    }
}
