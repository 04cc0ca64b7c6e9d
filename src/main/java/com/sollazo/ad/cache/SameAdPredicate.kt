/*
 * Matches entries sharing the given entry's ad object by reference; two null ad objects also
 * match.
 */
package com.sollazo.ad.cache

internal class SameAdPredicate(val entry: ATFOLoaderMemoryCache.CachedLoaderEntry) :
    (ATFOLoaderMemoryCache.CachedLoaderEntry) -> Boolean {
    override fun invoke(p: ATFOLoaderMemoryCache.CachedLoaderEntry): Boolean {
        return p.biddingDetail.adObject === entry.biddingDetail.adObject
    }
}
