/*
 * Matches a cached entry whose bidding detail holds exactly the given loaded ad object, by
 * reference identity.
 */
package com.sollazo.ad.cache

import com.sollazo.ad.model.ATFOLoadedAd

internal class LoadedAdPredicate(val loadedAd: ATFOLoadedAd) :
    (ATFOLoaderMemoryCache.CachedLoaderEntry) -> Boolean {
    override fun invoke(it: ATFOLoaderMemoryCache.CachedLoaderEntry): Boolean {
        return it.biddingDetail.adObject === loadedAd
    }
}
