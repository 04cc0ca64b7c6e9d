/*
 * Holds user_cid and routeIdList, with the route ids carried as one String.
 */
package com.tortelix.order.service.logic.param.carpool.passenger.usual

data class UsualRouteSortParam(val user_cid: String, val routeIdList : String)
