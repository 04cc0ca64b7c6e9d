/*
 * Network callback that ignores the response, for requests whose reply is not used.
 */
package com.belralor.booking.passenger.activity

import com.tortelix.order.service.data.api.response.BaseEntity
import app.net.NetClient

class VoidResponseCallback : NetClient.ResultCallback<BaseEntity>() {
    override fun onResponse(response: BaseEntity?) {
    }
}
