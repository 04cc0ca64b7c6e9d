/*
 * Holds user_cid and id as read-only, non-null strings, with generated equality.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.usual

data class DeleteUsualRouteParam(val user_cid: String, val id: String)
