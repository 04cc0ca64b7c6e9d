/*
 * Post-pay to-do item whose price fills the base highwayPrice position, with both statuses set to
 * 0.
 */
package com.tortelix.order.service.logic.modle

class PsgTodoPostPayItemModel(
    itemType: Int,
    businessId: Long,
    businessType: Int,
    state: Int,
    price: Int
) : PsgTodoBaseItemModel(itemType, businessId, businessType, state, price, 0, 0)
