/*
 * Serializable coupon info holding the global toast text and a redirect link.
 */
package com.belralor.booking.driver.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DriverIndexDriverCouponInfo(
    val whole_toast: String?,// 全局toast文案
    val homepage_discount_redirect_link: String?, // 跳转链接
) : Serializable
