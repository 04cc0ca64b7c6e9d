/*
 * Decides whether the real-name auth prompt should show for a numeric id by comparing it with a
 * number cached in app preferences. A new number is cached and reported as true once. Repeats, and
 * non-numeric input, return false.
 */
package app.ui.dialog

import android.text.TextUtils
import app.prefs.AppPreferences

object RealNameAuthNumber {
    var showRealNameAuth = false

    /**
     * 同一编号只在首次传入时返回 true，并保存该编号
     */
    fun updateAuthNumber(ride: String): Boolean {
        // Acts as a feature switch: while it is false, nothing is read or cached.
        if (!showRealNameAuth) return false
        // Blank or non-digit input, such as "12a", becomes null and returns false.
        val newAuthNumber = if (ride.isBlank() || !TextUtils.isDigitsOnly(ride)) {
            null
        } else {
            ride.toLong()
        }
        return if (newAuthNumber == null) {
            false
        } else {
            val oldAuthNumber = AppPreferences.getInstance().readCachedLong("sp_show_real_name_auth_number",0L)
            // Example: with 42 cached, "42" returns false, while "43" caches 43 and returns true.
            if (oldAuthNumber == newAuthNumber) {
                false
            } else {
                AppPreferences.getInstance().cacheUserLong("sp_show_real_name_auth_number",newAuthNumber)
                true
            }
        }
    }

}
