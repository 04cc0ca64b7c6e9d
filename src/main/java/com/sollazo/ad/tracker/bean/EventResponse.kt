/*
 * Models a Gson-parsed event reply with a status code and message.
 */
package com.sollazo.ad.tracker.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EventResponse(
    @SerializedName("status_code")
    val statusCode: Int? = null,
    val msg: String? = null,
) {
    /**
     * A null status code counts as failure, not success.
     */
    val isSuccess: Boolean
        get() = statusCode == 0
}
