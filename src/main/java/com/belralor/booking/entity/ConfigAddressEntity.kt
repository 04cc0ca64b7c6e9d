package com.belralor.booking.entity

import java.io.Serializable

/**
 * Description: 住址/公司地址
 */
data class ConfigAddressEntity(
    val addressHome: String = "",
    val addressCompany: String = ""
) : Serializable
