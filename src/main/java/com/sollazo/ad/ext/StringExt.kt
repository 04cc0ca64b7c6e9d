/*
 * Price-masking helpers for logs; each overload ignores its input and returns the same fixed mask.
 */
package com.sollazo.ad.ext

import androidx.annotation.Keep

/**
 * String 扩展函数
 */

@Keep
fun String.maskPrice(): String = "***"

/**
 * 价格日志脱敏：数值价格同样只输出掩码
 */
@Keep
fun Number?.maskPrice(): String = "***"

@Keep
fun maskPrice(price: Any?): String = "***"
