/*
 * Serializable holder that groups three result lists with a route type; hotCitys and nearList may
 * be null while packageList is non-null, so readers only need to null-check the first two.
 */
package com.belralor.booking.newdriverhome

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel

import java.io.Serializable

open class NearOrderListTempTagModel(
    val hotCitys: List<BusinessStatEntity>?,
    val nearList: List<DriverOrderListNormalModel>?,
    val packageList: List<DriverOrderListPackageModel>,
    val routeType: Int,
) : Serializable
