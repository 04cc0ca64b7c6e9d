/*
 * Holds one network's endpoint, identifiers, secret, display name and debug flag as immutable
 * values.
 */
package com.sollazo.ad.basemodel.net.bean

import androidx.annotation.Keep

@Keep
data class NetworkConfig(
    val baseUrl: String,
    val appId: String,
    val mediaId: String,
    val secret: String,
    val displayName: String,
    val isDebug: Boolean
)
