/*
 * Defines a one-method callback that receives a response entity, which may be null.
 */
package app.carpool.facecheck

import com.tortelix.order.service.data.api.response.BaseEntity

interface ResponseCallback {
    fun onResponse(entity: BaseEntity?)
}
