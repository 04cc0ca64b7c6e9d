package com.belralor.booking.passenger.entity

/**
 * 筛选的类型
 */
data class SortTypeEntity(val title: String, val type: Int, var isSelect: Boolean = false)
