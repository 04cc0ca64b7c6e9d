/*
 * Immutable, value-compared description of a goods item, where every field is nullable and
 * validTimeDesc defaults to null so callers can leave it out.
 */
package com.belralor.booking.entity

data class Goods(
        val goodsFaceValue: String?,
        val goodsQuantity: Int?,
        val goodsUnit: String?,
        val goodsName: String?,
        val goodsDescription: String?,
        val validTimeDesc: String? = null
)
