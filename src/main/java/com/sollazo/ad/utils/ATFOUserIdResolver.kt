/*
 * Picks a user id: a non-blank "userId" extra on the ad slot wins, then a non-blank SDK config
 * userId, otherwise the given default.
 */
package com.sollazo.ad.utils

import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.model.ATFOAdSlot

object ATFOUserIdResolver {

    fun resolve(adSlot: ATFOAdSlot? = null, default: String = ""): String {
        val fromSlot = adSlot?.extras?.get("userId")?.toString()?.takeIf { it.isNotBlank() }
        if (fromSlot != null) return fromSlot
        return ATFOADSDKManager.getInstance().getSDKConfig()
            ?.userId
            ?.takeIf { it.isNotBlank() }
            ?: default
    }
}
