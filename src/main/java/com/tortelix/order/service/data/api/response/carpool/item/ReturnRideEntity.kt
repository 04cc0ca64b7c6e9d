/*
 * Three nullable texts: the return ride content, plus a pop-up window's content and sub content.
 */
package com.tortelix.order.service.data.api.response.carpool.item

data class ReturnRideEntity(

    val return_ride_content: String?,
    val return_ride_pop_window_content: String?,

    val return_ride_pop_window_sub_content: String?

)
