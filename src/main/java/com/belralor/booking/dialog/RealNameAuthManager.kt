package com.belralor.booking.dialog

import android.text.TextUtils
import storage2.UserPrefs

object RealNameAuthManager {

    /**
     * While false, updateAuthNumber always returns false and stores nothing.
     */
    var enabled = false

    // true only when a digit-only ride id differs from the stored one; the new id is then stored
    fun updateAuthNumber(ride: String): Boolean {
        if (!enabled) {
            return false
        }

        var realName = ""
        // Blank or non-digit ids are ignored; digit strings past the Long range make toLong throw.
        if (ride.isNotBlank() && TextUtils.isDigitsOnly(ride)) {
            realName = ride
        }
        if (realName.isNotEmpty()) {

            // Default 0 means an id of "0" never counts as new.
            val shownNumber = UserPrefs.getInstance()
                .getLongForUser("sp_show_real_name_auth_number", 0L)
            if (shownNumber != realName.toLong()) {
                UserPrefs.getInstance().cacheLongForUser(
                    "sp_show_real_name_auth_number", realName.toLong()
                )
                return true
            }
        }

        return false
    }


}
