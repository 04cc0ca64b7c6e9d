package com.sollazo.ad.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.Keep
import com.sollazo.ad.webview.ATFOWebViewActivity

/**
 * DeepLink工具类
 * 专门处理各种深链协议的统一入口
 */
object DeepLinkUtils {
    private const val TAG = "ATFO_DeepLinkUtils"

    /**
     * A getter rather than a const, but it returns the same literal on each read; callers append a
     * package name to it to form a store page URL.
     */
    private val fallBackUrl: String get() = "https://play.google.com/store/apps/details?id="

    /**
     * fallbackUrl is filled only on failures, to pass the unused fallback back to the caller;
     * results made by opening the fallback are copied with fallbackUsed = true, so success can be
     * true while deepLinkDealSuccess is false.
     */
    @Keep
    data class DeepLinkResult(
        val success: Boolean,
        val message: String,
        val fallbackUrl: String? = null,
        // 内部属性，标记是否使用了兜底处理
        internal val fallbackUsed: Boolean = false
    ) {
        // 跳转成功且未使用兜底处理
        val deepLinkDealSuccess: Boolean
            get() = success && !fallbackUsed
    }

    /**
     * Produced only by parseDeepLinkType; HTTP_URL and HTTPS_URL are handled the same way.
     */
    enum class DeepLinkType {
        APP_SCHEME,         // 应用协议: pinduoduo://, taobao://, jingdong://
        HTTP_URL,           // HTTP链接: http://example.com
        HTTPS_URL,          // HTTPS链接: https://example.com
        MARKET_URL,         // 应用市场: market://details?id=com.example
        INTENT_URL,         // Intent协议: intent://...
        UNKNOWN             // 未知类型
    }

    /**
     * 处理DeepLink跳转
     */
    fun handleDeepLink(context: Context, url: String, fallbackUrl: String? = null): DeepLinkResult {
        LogUtils.d(TAG, "处理DeepLink: $url")

        val type = parseDeepLinkType(url)
        LogUtils.d(TAG, "DeepLink类型: $type")

        // HTTP links ignore fallbackUrl because handleHttpUrl takes none, and UNKNOWN launches
        // nothing.
        return when (type) {
            DeepLinkType.APP_SCHEME -> handleAppScheme(context, url, fallbackUrl)
            DeepLinkType.MARKET_URL -> handleMarketUrl(context, url, fallbackUrl)
            DeepLinkType.INTENT_URL -> handleIntentUrl(context, url, fallbackUrl)
            DeepLinkType.HTTP_URL, DeepLinkType.HTTPS_URL -> handleHttpUrl(context, url)
            DeepLinkType.UNKNOWN -> DeepLinkResult(false, "未知的DeepLink类型")
        }
    }

    /**
     * 智能处理DeepLink
     */
    fun handleSmartDeepLink(context: Context, url: String): DeepLinkResult {
        LogUtils.d(TAG, "智能处理DeepLink: $url")

        // Uses contains, not startsWith, so a scheme that appears anywhere in the string, for
        // example nested in a query parameter, still goes to the package-specific handler first.
        return when {
            url.contains("pinduoduo://") -> handlePinduoduoDeepLink(context, url)
            url.contains("taobao://") -> handleTaobaoDeepLink(context, url)
            url.contains("jingdong://") -> handleJingdongDeepLink(context, url)
            else -> handleDeepLink(context, url)
        }
    }

    /**
     * 处理应用协议 (pinduoduo://, taobao://等)
     */
    private fun handleAppScheme(context: Context, url: String, fallbackUrl: String?): DeepLinkResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Resolving first reports a missing handler, or opens the fallback, without relying on
            // startActivity throwing; MATCH_DEFAULT_ONLY counts only activities that accept
            // CATEGORY_DEFAULT.
            if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent)
                LogUtils.d(TAG, "应用协议跳转成功: $url")
                DeepLinkResult(true, "应用协议跳转成功")
            } else {
                LogUtils.w(TAG, "没有应用可以处理此协议: $url")
                if (fallbackUrl != null) {
                    // The fallback is opened in the WebView as a plain link, and the result is
                    // marked fallbackUsed so callers can tell it from a direct launch.
                    handleHttpUrl(context, fallbackUrl).copy(fallbackUsed = true)
                } else {
                    DeepLinkResult(false, "没有应用可以处理此协议", fallbackUrl)
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "应用协议跳转失败: ${e.message}")
            DeepLinkResult(false, "应用协议跳转失败: ${e.message}", fallbackUrl)
        }
    }

    /**
     * 处理应用市场链接
     */
    private fun handleMarketUrl(context: Context, url: String, fallbackUrl: String?): DeepLinkResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // There is no resolveActivity check here, so a device with no market handler is
            // detected only when startActivity throws, which sends control to the fallback in the
            // catch.
            context.startActivity(intent)
            LogUtils.d(TAG, "应用市场跳转成功: $url")
            DeepLinkResult(true, "应用市场跳转成功")
        } catch (e: Exception) {
            LogUtils.e(TAG, "应用市场跳转失败: ${e.message}")
            if (fallbackUrl != null) {
                handleHttpUrl(context, fallbackUrl).copy(fallbackUsed = true)
            } else {
                DeepLinkResult(false, "应用市场跳转失败: ${e.message}", fallbackUrl)
            }
        }
    }

    /**
     * 处理Intent协议
     */
    private fun handleIntentUrl(context: Context, url: String, fallbackUrl: String?): DeepLinkResult {
        return try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing component and selector and adding CATEGORY_BROWSABLE make the launch
            // resolve by action, data and categories rather than by an explicit target named in
            // the link.
            intent.component = null
            intent.selector = null

            if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent)
                LogUtils.d(TAG, "Intent协议跳转成功: $url")
                DeepLinkResult(true, "Intent协议跳转成功")
            } else {
                LogUtils.w(TAG, "没有应用可以处理此Intent: $url")
                if (fallbackUrl != null) {
                    handleHttpUrl(context, fallbackUrl).copy(fallbackUsed = true)
                } else {
                    DeepLinkResult(false, "没有应用可以处理此Intent", fallbackUrl)
                }
            }
        } catch (e: Exception) {
            // Unlike handleAppScheme, a parse or launch exception here still opens the fallback
            // when one was given.
            LogUtils.e(TAG, "Intent协议跳转失败: ${e.message}")
            if (fallbackUrl != null) {
                handleHttpUrl(context, fallbackUrl).copy(fallbackUsed = true)
            } else {
                DeepLinkResult(false, "Intent协议跳转失败: ${e.message}", fallbackUrl)
            }
        }
    }

    /**
     * 处理HTTP/HTTPS链接
     */
    private fun handleHttpUrl(context: Context, url: String): DeepLinkResult {
        return try {
            // Any string passed here is opened in ATFOWebViewActivity, including fallback URLs
            // from other handlers; success means only that start returned without throwing.
            ATFOWebViewActivity.start(context, url)
            DeepLinkResult(true, "浏览器跳转成功")
        } catch (e: Exception) {
            LogUtils.e(TAG, "浏览器跳转失败: ${e.message}")
            DeepLinkResult(false, "浏览器跳转失败: ${e.message}")
        }
    }

    /**
     * 解析DeepLink类型
     */
    fun parseDeepLinkType(url: String): DeepLinkType {
        return when {
            url.startsWith("market://") -> DeepLinkType.MARKET_URL
            url.startsWith("intent://") -> DeepLinkType.INTENT_URL
            url.startsWith("http://") -> DeepLinkType.HTTP_URL
            url.startsWith("https://") -> DeepLinkType.HTTPS_URL
            url.contains("://") -> DeepLinkType.APP_SCHEME
            else -> DeepLinkType.UNKNOWN
        }
    }

    /**
     * 检查应用是否已安装
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Flags 0 requests no extra details; only NameNotFoundException is caught, so any
            // other error propagates to the caller.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 处理拼多多DeepLink
     */
    fun handlePinduoduoDeepLink(context: Context, url: String): DeepLinkResult {
        LogUtils.d(TAG, "处理拼多多DeepLink: $url")
        // The parameters are only logged; the URL itself is passed on unchanged.
        LogUtils.d(TAG, "拼多多DeepLink参数: ${parseDeepLinkParams(url)}")

        val pdd = "com.xunmeng.pinduoduo"
        // 检查应用是否安装
        val isInstalled = isAppInstalled(context, pdd)
        LogUtils.d(TAG, "拼多多是否已安装: $isInstalled")

        return if (isInstalled) {
            // 直接跳转DeepLink
            handleDeepLink(context, url)
        } else {
            // 引导到应用市场
            handleDeepLink(context, "market://details?id=$pdd", "$fallBackUrl$pdd")
        }
    }

    /**
     * 处理淘宝DeepLink
     */
    fun handleTaobaoDeepLink(context: Context, url: String): DeepLinkResult {
        LogUtils.d(TAG, "处理淘宝DeepLink: $url")

        val tb = "com.taobao.taobao"
        // Same install check and market fallback as the previous handler, with a different
        // package.
        return if (isAppInstalled(context, tb)) {
            handleDeepLink(context, url)
        } else {
            handleDeepLink(context, "market://details?id=$tb", "$fallBackUrl$tb")
        }
    }

    /**
     * 处理京东DeepLink
     */
    fun handleJingdongDeepLink(context: Context, url: String): DeepLinkResult {
        LogUtils.d(TAG, "处理京东DeepLink: $url")

        val jd = "com.jingdong.app.mall"
        return if (isAppInstalled(context, jd)) {
            handleDeepLink(context, url)
        } else {
            handleDeepLink(context, "market://details?id=$jd", "$fallBackUrl$jd")
        }
    }

    /**
     * 打开应用设置界面
     */
    fun openAppSettings(context: Context, packageName: String) {
        try {
            // Opens the system app details screen for the given package through a package: URI;
            // failures are only logged, and the caller gets no result.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.e(TAG, "打开应用设置失败: ${e.message}")
        }
    }

    /**
     * 解析DeepLink参数
     */
    fun parseDeepLinkParams(url: String): Map<String, String> {
        val params = mutableMapOf<String, String>()

        try {
            val uri = Uri.parse(url)

            // 解析查询参数
            uri.queryParameterNames.forEach { key ->
                uri.getQueryParameter(key)?.let { value ->
                    params[key] = value
                }
            }

            // 解析路径参数
            uri.pathSegments.forEachIndexed { index, segment ->
                params["path_$index"] = segment
            }

            // 解析协议和主机
            uri.scheme?.let { params["scheme"] = it }
            uri.host?.let { params["host"] = it }

        } catch (e: Exception) {
            // Opaque URIs such as "mailto:a" make queryParameterNames throw, so an empty or partly
            // filled map is returned.
            LogUtils.e(TAG, "解析DeepLink参数失败: ${e.message}")
        }

        return params
    }

    /**
     * 显示跳转结果提示
     */
    fun showResultToast(context: Context, result: DeepLinkResult) {
        // Uses success, not deepLinkDealSuccess, so a fallback that opened is shown as a success.
        val emoji = if (result.success) "✅" else "❌"
        Toast.makeText(
            context,
            "$emoji ${result.message}",
            Toast.LENGTH_LONG
        ).show()
    }

}
