package com.sollazo.ad.bidding

import com.sollazo.ad.model.ATFOAdResponse
import java.util.Comparator

// Sorts by price, highest first
class PriceComparator : Comparator<ATFOAdResponse.PriorityInfo> {
    /**
     * The arguments are swapped to sort in descending order. Null entries throw.
     */
    override fun compare(
        p0: ATFOAdResponse.PriorityInfo?,
        p1: ATFOAdResponse.PriorityInfo?
    ): Int = compareValues(p1!!.price, p0!!.price)
}
