/*
 * Pairs a non-null list of passenger to-do items with a GetPassengerTodoListResp that may be null.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp

class GetPassengerTodoListModel(
    val list: List<PsgTodoBaseItemModel>,
    val response: GetPassengerTodoListResp?
) : BaseEntity()
