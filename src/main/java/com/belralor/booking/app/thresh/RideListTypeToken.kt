/*
 * Keeps List<NewGeneralRideEntity> as a runtime type so Gson can parse a typed ride list.
 */
package com.belralor.booking.app.thresh

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity
import com.google.gson.reflect.TypeToken

internal class RideListTypeToken : TypeToken<List<NewGeneralRideEntity>>()
