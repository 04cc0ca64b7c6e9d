package com.sollazo.ad.ext

import androidx.annotation.Keep

/**
 * String 扩展函数
 */

@Keep
fun String.maskPrice(): String = "***"
