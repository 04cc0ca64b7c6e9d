/*
 * A serializable base item with fixed business ids, statuses and highway price, open for
 * subclassing.
 */
package com.tortelix.order.service.logic.modle

import java.io.Serializable

open class PsgTodoBaseItemModel(
    val itemType: Int,
    val businessId: Long,
    val businessType: Int,
    val state: Int,
    val highwayPrice: Int,
    val driver_status:Int,
    val passenger_status:Int
) : Serializable
