/*
 * Remembers the last ad list seen for each cache key and tells the caller whether a newly fetched
 * list equals the one already cached.
 */
package com.belralor.booking.util

import com.belralor.booking.entity.AdEntityVO
import java.util.Objects

/**
 *  定义广告缓存Map
 */

object AdListCache {

    private val adListCache: HashMap<String, List<AdEntityVO>?> = HashMap()

    fun updateAdList(adType: String, adPosition:  String, role: Int, adList: List<AdEntityVO>?): Boolean {
        // For example, type banner, position home and role 1 give the key banner-home-1.
        val cacheKey = "$adType-$adPosition-$role"
        return updateAdListForKey(cacheKey, adList)
    }

    fun clearCache() {
        adListCache.clear()
    }

    fun updateAdListForKey(cacheKey: String, adList: List<AdEntityVO>?): Boolean {
        // Objects.equals compares list contents and treats null as equal to null. A null list for
        // a key never seen is therefore reported as the same and is not stored.
        val isSame = Objects.equals(adListCache[cacheKey], adList)
        if (!isSame) {
            adListCache[cacheKey] = adList
        }
        return isSame
    }

}
