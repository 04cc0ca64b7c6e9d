/*
 * Mutable value class pairing an integer code, default zero, with a DynamicEntity.
 */
package com.belralor.booking.tinker.load.chains

data class QueryResponse(
    var code: Int = 0,
    var dynamic: DynamicEntity
)
