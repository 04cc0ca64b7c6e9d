package com.sollazo.ad.model

import androidx.annotation.Keep

/** 原生應用信息。 */
@Keep
data class ATFONativeAppInfo(
    val name: String? = null,
    val packageName: String? = null,
    val version: String? = null,
    val developerName: String? = null,
    val privacyPolicyUrl: String? = null,
    val introduction: String? = null,
    val icon: String? = null,
)
