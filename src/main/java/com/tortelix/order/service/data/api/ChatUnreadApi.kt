/*
 * Form-posts an unread voice-call marker for a ride.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.BaseEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface ChatUnreadApi {

    /**
     * rideId and role are always sent; a null sender or receiver is left out of the form body.
     */
    @FormUrlEncoded
    @POST("im/voicecall/unread")
    fun unRead(
        @Field("rideId") rideId: String,
        @Field("role") role: Int,
        @Field("sender") sender: String?,
        @Field("receiver") receiver: String?,
    ): Observable<BaseEntity>
}
