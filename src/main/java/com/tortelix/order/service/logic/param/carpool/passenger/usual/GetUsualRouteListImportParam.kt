/*
 * Holds only user_cid, so value equality compares that single string.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.usual

data class GetUsualRouteListImportParam(val user_cid: String)
