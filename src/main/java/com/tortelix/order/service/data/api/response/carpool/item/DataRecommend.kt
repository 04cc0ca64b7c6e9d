/*
 * One shared mutable instance for the whole process; data starts at 999.
 */
package com.tortelix.order.service.data.api.response.carpool.item

import java.io.Serializable

object DataRecommend : Serializable {
    var data: Int = 999
    var isTouchMap = false
}
