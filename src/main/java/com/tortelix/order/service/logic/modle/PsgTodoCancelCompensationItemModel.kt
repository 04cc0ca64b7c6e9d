/*
 * To-do item for a cancel compensation that passes all seven shared fields to PsgTodoBaseItemModel
 * and adds a mutable compensationPrice string.
 */
package com.tortelix.order.service.logic.modle

class PsgTodoCancelCompensationItemModel(
    itemType: Int,
    businessId: Long,
    businessType: Int,
    state: Int,
    highwayPrice : Int,
    driver_status : Int,
    passenger_status : Int,
    var compensationPrice: String
) : PsgTodoBaseItemModel(itemType, businessId, businessType, state, highwayPrice, driver_status, passenger_status)
