/*
 * Matches a bidding detail that is the very same object as the detail of any listed entry.
 */
package com.sollazo.ad.cache

import com.sollazo.ad.bidding.ATFOAdBiddingManager

internal class LoaderDetailPredicate(val loaders: List<ATFOLoaderMemoryCache.CachedLoaderEntry>) :
    (ATFOAdBiddingManager.BiddingDetail) -> Boolean {
    override fun invoke(d: ATFOAdBiddingManager.BiddingDetail): Boolean {
        return loaders.any { d === it.biddingDetail }
    }
}
