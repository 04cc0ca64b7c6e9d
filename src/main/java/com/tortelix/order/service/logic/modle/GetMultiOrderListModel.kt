/*
 * Holds the mapped multi-order list result: status fields from BaseEntity, the merged items,
 * counts, the known ids and last page that feed the next request, the tracker data and the main
 * and second ride pair.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity

class GetMultiOrderListModel (
    var list: List<BookingItemType> = mutableListOf(),
    var totalCount: Int = 0,
    var countNew: Int = 0,
    var hasLoadMore: Boolean = true,
    var exitIds: Set<String> = HashSet(),
    var lastPage: Int = 0,
    var aiTrackInfo: String? = null,
    var mainRideEntity: RideEntity? = null,
    var secondRideEntity: RideEntity? = null
) : BaseEntity()
