/*
 * Mutable value class pairing an integer code, default zero, with a Gson JsonObject.
 */
package com.belralor.booking.tinker.load.chains

import com.google.gson.JsonObject

data class RollBackResponse(
    var code: Int = 0,
    var data: JsonObject
)
