/*
 * Orders PriorityInfo by price, highest first; a null argument throws from the non-null
 * assertions.
 */
package com.sollazo.ad.bidding

import com.sollazo.ad.model.ATFOAdResponse
import java.util.Comparator

// Sorts by price, highest first
class PriceComparator : Comparator<ATFOAdResponse.PriorityInfo> {
    /**
     * The arguments are swapped: prices 5 and 3 give compareValues(3, 5) < 0, so 5 sorts first.
     */
    override fun compare(
        first: ATFOAdResponse.PriorityInfo?,
        second: ATFOAdResponse.PriorityInfo?
    ): Int = compareValues(second!!.price, first!!.price)
}
