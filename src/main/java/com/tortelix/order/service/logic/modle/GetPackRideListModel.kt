/*
 * Wraps driver order package models, with the list defaulting to a new empty mutable list.
 */
package com.tortelix.order.service.logic.modle

import com.tortelix.order.service.data.api.response.BaseEntity

class GetPackRideListModel(var list: List<DriverOrderListPackageModel> = mutableListOf<DriverOrderListPackageModel>()) : BaseEntity()
