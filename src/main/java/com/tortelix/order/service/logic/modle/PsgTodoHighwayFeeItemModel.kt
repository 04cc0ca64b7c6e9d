/*
 * Highway fee to-do item with price, start time, description and button fields. It passes 0 in the
 * base positions where other items pass driver and passenger status.
 */
package com.tortelix.order.service.logic.modle

class PsgTodoHighwayFeeItemModel(
    itemType: Int,
    businessId: Long,
    businessType: Int,
    state: Int,
    highwayPrice : Int,
    val price: String,
    val planStartTimeStr: String,
    val description : String,
    val btnVisible : Boolean,
    val buttonTips : String
) : PsgTodoBaseItemModel(itemType, businessId, businessType, state, highwayPrice, 0, 0)
