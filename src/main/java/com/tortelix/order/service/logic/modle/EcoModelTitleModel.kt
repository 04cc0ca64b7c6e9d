/*
 * A list item that carries an optional title and always reports item type 13.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType

class EcoModelTitleModel(
    var title: String?,
) : BookingItemType {
    override fun getItemType(): Int {
        return 13
    }
}
