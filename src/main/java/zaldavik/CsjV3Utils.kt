/*
 * Reads a load price from ad objects of the TTAdSdk. getLoadPrice first asks the object's
 * mediation manager for a positive eCPM. If that gives nothing, reflectLoadPrice walks the
 * object's fields looking for instances of the probed classes and invokes the probed no-argument
 * methods on them, keeping the largest Double. A positive reflected price stores the current
 * SDK/plugin version pair in MMKV. Every failure ends as 0.0.
 */
package zaldavik

import android.view.View
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.MMKVUtils
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * 穿山甲 v3 广告对象工具：
 * 动态读取 loadPrice。
 */
object CsjV3Utils {

    /**
     * Each entry pairs a class name with no-argument method names to try on instances of that
     * class or its nested classes. Entries are tried in list order, and the search stops after the
     * first entry that yields a positive price.
     */
    private val priceMethodProbes = listOf(
        "com.byazt.zg.st" to listOf("wm", "h"),
        "com.byaztp.iu.ar" to listOf("hj", "uc", "sn"),
        "com.byaztp.de.f" to listOf("w"),
        "com.byaztp.fi.dg" to listOf("i", "ij", "nm", "o"),
        "com.byaztp.fi.xk" to listOf("i", "ij", "nm", "o"),
        "com.byaztp.fi.g" to listOf("i", "ij", "nm", "o"),
        "com.byaztp.fi.s" to listOf("i", "ij", "nm", "o"),
        "com.byaztp.lr.e" to listOf("wc", "cy"),
        "com.byaztp.dhn.s" to listOf("te")
    )

    /**
     * Returns 0.0 for null input and for any Throwable, which is logged together with the engine
     * version. Reflection runs only when the mediation path gives null.
     */
    @JvmStatic
    fun getLoadPrice(target: Any?): Double {
        return try {
            if (target == null) return 0.0

            // Only these four ad types expose a mediation manager here. Any other type, or a null
            // manager, skips the let and falls through to reflection.
            val existingPrice = when (target) {
                is TTNativeAd -> target.mediationManager
                is CSJSplashAd -> target.mediationManager
                is TTFullScreenVideoAd -> target.mediationManager
                is TTRewardVideoAd -> target.mediationManager
                else -> null
            }?.let { bestPriceFromMediationManager(it) }

            (existingPrice ?: reflectLoadPrice(target))
        } catch (t: Throwable) {
            LogUtils.e("CsjV3Utils", "getLoadPrice failed, engine=${getEngineVersion()}", t)
            0.0
        }
    }

    @JvmStatic
    private fun reflectLoadPrice(target: Any?): Double {
        if (target == null) return 0.0

        // Example: if every method of the first entry gives 0.0 and the second entry's methods
        // give 12.5 and 8.0, best becomes 12.5 and the loop stops there.
        var best = 0.0
        for ((className, methodNames) in priceMethodProbes) {
            val candidates = mutableListOf<Any>()
            // A fresh visited set and candidate list are used for each entry, so the whole object
            // graph is walked again for every class name.
            collectCandidates(value = target, className = className, depth = 0, visited = mutableSetOf(), out = candidates)
            for (candidate in candidates) {
                for (methodName in methodNames) {
                    val price = getPriceByMethod(candidate, methodName)
                    if (price > best) best = price
                }
            }
            if (best > 0.0) break
        }

        if (best > 0.0) {
            saveVerifiedEngine()
            LogUtils.d("CsjV3Utils", "loadPrice=${best.maskPrice()} engine=${getEngineVersion()}")
        } else {
            LogUtils.w("CsjV3Utils", "loadPrice empty, engine=${getEngineVersion()}")
        }
        return best
    }

    /**
     * showEcpm is preferred over bestEcpm, and both ecpm strings are parsed as Double. Example: if
     * showEcpm is "0" and bestEcpm is "35.6", the result is 35.6. Text that cannot be parsed and
     * values of zero or below count as absent.
     */
    private fun bestPriceFromMediationManager(manager: MediationBaseManager): Double? {
        val showPrice = manager.showEcpm?.ecpm?.toDoubleOrNull()?.takeIf { it > 0.0 }
        if (showPrice != null) return showPrice

        val bestPrice = manager.bestEcpm?.ecpm?.toDoubleOrNull()?.takeIf { it > 0.0 }
        if (bestPrice != null) return bestPrice

        return null
    }

    /**
     * The first declared method with this name and no parameters, found on the class or its
     * nearest superclass, is invoked. A non-Double result or any reflection error gives 0.0. The
     * return inside runCatching leaves this function directly, because runCatching is inline.
     */
    private fun getPriceByMethod(target: Any, methodName: String): Double {
        return runCatching {
            var cls: Class<*>? = target.javaClass
            while (cls != null) {
                val method = cls.declaredMethods.firstOrNull { it.name == methodName && it.parameterTypes.isEmpty() }
                if (method != null) {
                    method.isAccessible = true
                    val value = method.invoke(target)
                    return (value as? Double) ?: 0.0
                }
                cls = cls.superclass
            }
            0.0
        }.getOrDefault(0.0)
    }

    private fun getEngineVersion(): String {
        // Example: if no ad manager can be obtained, the result is "sdk=unknown;plugin=unknown".
        val manager = runCatching { TTAdSdk.getAdManager() }.getOrNull()
        val sdkVersion = manager?.sdkVersion ?: "unknown"
        val pluginVersion = manager?.pluginVersion ?: "unknown"
        return "sdk=$sdkVersion;plugin=$pluginVersion"
    }

    /** 递归遍历对象字段，收集类名与 className 匹配的对象。 */
    private fun collectCandidates(
        value: Any?,
        className: String,
        depth: Int,
        visited: MutableSet<Any>,
        out: MutableList<Any>
    ) {
        // At most 16 candidates are gathered per walk. Once the cap is reached, every further call
        // returns at once.
        if (value == null || out.size >= 16) return
        // A match is checked before the depth and cycle limits, so a match at depth 8 is still
        // collected. A matched object is not expanded further.
        if (matchesClassName(value, className)) {
            out.add(value)
            return
        }
        // Recursion stops at depth 8. add returns false when the object is already on the current
        // path, which guards against cycles.
        if (depth >= 8 || !visited.add(value)) return

        val valueClass = value.javaClass
        val valueClassName = valueClass.name
        val shouldSkip = value is String || value is Number ||
            valueClassName.startsWith("android.") ||
            valueClassName.startsWith("java.") ||
            valueClassName.startsWith("androidx.")

        // Strings, numbers and platform or JDK objects are not expanded. Removing them lets the
        // same object be reached again through another field.
        if (shouldSkip) {
            visited.remove(value)
            return
        }

        // 视图与 JSON 对象不展开，并保留在 visited 中
        if (value is View || value is JSONObject || value is JSONArray) return

        try {
            var cls: Class<*>? = valueClass
            // Superclass fields are walked as well, stopping before Object.
            while (cls != null && cls != Any::class.java) {
                for (field in cls.declaredFields) {
                    // Primitive and String fields cannot hold a matching instance, so they are
                    // skipped.
                    if (field.type.isPrimitive || field.type == String::class.java) continue
                    // Each field is read in its own runCatching, so one unreadable field does not
                    // end the walk.
                    runCatching {
                        field.isAccessible = true
                        val fieldValue = field.get(value) ?: return@runCatching
                        // Collections and maps are unpacked here because java.* classes are not
                        // expanded above. Only the first 8 elements or values are visited, with
                        // nulls dropped.
                        when (fieldValue) {
                            is Collection<*> -> fieldValue.take(8).filterNotNull().forEach { item ->
                                collectCandidates(item, className, depth + 1, visited, out)
                            }
                            is Map<*, *> -> fieldValue.values.take(8).filterNotNull().forEach { item ->
                                collectCandidates(item, className, depth + 1, visited, out)
                            }
                            else -> collectCandidates(fieldValue, className, depth + 1, visited, out)
                        }
                    }
                }
                cls = cls.superclass
            }
        } finally {
            // Removal in finally keeps visited to the current path only, so an object reachable
            // through two fields may be walked twice, bounded by depth and the candidate cap.
            visited.remove(value)
        }
    }

    /**
     * Example: a class named "a.B$1", or any subclass of it, matches className "a.B".
     */
    private fun matchesClassName(value: Any, className: String): Boolean {
        var cls: Class<*>? = value.javaClass
        while (cls != null) {
            val name = cls.name
            if (name == className || name.startsWith("$className$")) {
                return true
            }
            cls = cls.superclass
        }
        return false
    }

    /**
     * Writes only when the stored pair differs from the current one. Read and write errors are
     * swallowed, and the log line is written even if the put fails.
     */
    private fun saveVerifiedEngine() {
        val engine = getEngineVersion()
        val saved = runCatching {
            MMKVUtils.getString("verified_engine_pair", null, "csj_v3_price")
        }.getOrNull()
        if (saved == engine) return
        runCatching {
            MMKVUtils.putString("verified_engine_pair", engine, "csj_v3_price")
        }
        LogUtils.d("CsjV3Utils", "verified engine pair -> $engine")
    }
}
