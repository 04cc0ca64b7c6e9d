/*
 * Gson type token for deserializing a nullable list of nullable OrderFilterModel.
 */
package com.belralor.booking.driver.activity

import com.belralor.booking.entity.OrderFilterModel
import com.google.gson.reflect.TypeToken

class OrderFilterListToken : TypeToken<List<OrderFilterModel?>?>()
