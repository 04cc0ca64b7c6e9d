/*
 * Holds the two skip flags read by LeakFlagParser and stamps them onto event parameter maps.
 * Equality and hashing depend only on the two booleans.
 */
package leak.flags

import com.sollazo.ad.utils.LogUtils

class LeakFlags(
    val skipExposure: Boolean = false,
    val skipClick: Boolean = false
) {

    fun appendFlags(base: Map<String, String>, event: String): Map<String, String> {
        // Returns base itself unless the event is "ad_view" with skipExposure or "ad_click" with
        // skipClick. For example, "ad_click" with skipClick=true returns a copy with bs="1" and
        // leaves base unchanged.
        if ((event != "ad_view" || !skipExposure) && (event != "ad_click" || !skipClick)) return base
        val result = base.toMutableMap()
        if (event == "ad_view" && skipExposure) result["as"] = "1"
        if (event == "ad_click" && skipClick) result["bs"] = "1"
        LogUtils.d("ATFOLeakPointManager", "after append:$result")
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeakFlags) return false
        return skipExposure == other.skipExposure && skipClick == other.skipClick
    }

    override fun hashCode(): Int {
        var r = if (skipExposure) 1 else 0
        r = 31 * r + if (skipClick) 1 else 0
        return r
    }

    override fun toString(): String {
        return "ATFOLeakFlags(skipExposure=$skipExposure, skipClick=$skipClick)"
    }
}
