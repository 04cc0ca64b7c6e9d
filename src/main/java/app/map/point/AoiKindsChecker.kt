/*
 * Checks whether a numeric kind string is listed in either the home kinds or the search kinds list
 * of the dynamic config. Both methods read the config on every call and parse the kind as an Int.
 * They then compare it with each list entry, which may be a Double, Float, Int or Long. Any
 * exception thrown along the way makes the result false.
 */
package app.map.point

import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.util.CollectionUtils
import app.util2.isCustomDigitsOnly
import com.evterix.config.entity.ConfigDynamicConfig

object AoiKindsChecker {
    fun isAoiHomeKind(kind: String?): Boolean {
        try {
            val config: ConfigDynamicConfig = ConfigDynamic.getInstance().configm
            val kindList: List<Any>? = config.getPassengerSub_Aoi_Kinds_Option().getaoi_home_kinds()
            // Both the list and the kind must pass these checks first; a null or empty list, a
            // null kind, or a kind that fails isCustomDigitsOnly returns false without parsing.
            if (kindList != null && CollectionUtils.size(kindList) > 0 && kind != null && kind.isCustomDigitsOnly()) {
                for (cKind in kindList) {
                    // Non-Int numbers are truncated before comparing, so an entry of 3.0 or 3.9
                    // matches kind "3". A Long entry is narrowed with toInt, which keeps only its
                    // low 32 bits.
                    if (cKind is Double && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Float && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Int && cKind == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Long && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    }
                }
            }
        } catch (exception: Exception) {
        }
        // Reached when no entry matched, a check failed, or parseInt threw, for example on a digit
        // string too large for an Int.
        return false
    }

    fun isAoiSearchKind(kind: String?): Boolean {
        try {
            val config: ConfigDynamicConfig = ConfigDynamic.getInstance().configm
            val kindList: List<Any>? =
                config.getPassengerSub_Aoi_Kinds_Option().getaoi_search_kinds()
            // The same guards and matching rules as isAoiHomeKind, applied to the search kinds
            // list.
            if (kindList != null && CollectionUtils.size(kindList) > 0 && kind != null && kind.isCustomDigitsOnly()) {
                for (cKind in kindList) {
                    if (cKind is Double && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Float && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Int && cKind == Integer.parseInt(kind)) {
                        return true
                    } else if (cKind is Long && cKind.toInt() == Integer.parseInt(kind)) {
                        return true
                    }
                }
            }
        } catch (exception: Exception) {
        }
        return false
    }
}
