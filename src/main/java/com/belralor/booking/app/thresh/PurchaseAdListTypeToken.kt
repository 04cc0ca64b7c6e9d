/*
 * Keeps MutableList<AdEntityVO> as a runtime type so Gson can parse typed lists.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.entity.AdEntityVO
import com.google.gson.reflect.TypeToken

internal class PurchaseAdListTypeToken : TypeToken<MutableList<AdEntityVO>>()
