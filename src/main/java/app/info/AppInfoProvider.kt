/*
 * Builds an AppInfo for the running package from PackageManager and keeps the last successful
 * result in a field. It reuses that result while the app id, package name and seen-at value all
 * match. A blank userSeenAt becomes a null seenAt, so "" and "  " match the same cached entry.
 */
package app.info

import android.content.Context
import com.sollazo.ad.model.AppInfo

/**
 * App基本信息提供类
 * 提供应用的基础信息，如包名、版本名和应用信息等
 */
object AppInfoProvider {
    @Volatile var userSeenAt: String = ""
    @Volatile var cachedAppInfo: AppInfo? = null

    fun getAppInfo(context: Context, appId: String): AppInfo {
        val seenAt = userSeenAt.takeIf { it.isNotBlank() }
        val packageName = context.packageName
        // The field is read once into a local so the match check and the return use the same
        // object, even if another thread replaces the field in between.
        val cached = cachedAppInfo
        if (cached != null &&
            cached.id == appId &&
            cached.packageName == packageName &&
            cached.seenAt == seenAt
        ) {
            return cached
        }
        return try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            val ai = pm.getApplicationInfo(packageName, 0)
            val appName = pm.getApplicationLabel(ai).toString()
            val version = pi.versionName ?: "1.0.0"
            val info = AppInfo(
                appId,
                appName,
                packageName,
                version,
                seenAt,
            )
            cachedAppInfo = info
            info
        } catch (e: Exception) {
            AppInfo(
                appId,
                "Unknown",
                packageName,
                "1.0.0",
                seenAt,
            )
        }
    }

    /**
     * 大于0时返回其字符串形式，否则返回null
     */
    fun toPositiveString(value: Long): String? {
        return value.takeIf { it > 0L }?.toString()
    }
}
