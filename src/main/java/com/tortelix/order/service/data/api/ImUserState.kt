/*
 * Declares one Retrofit GET for user online state. cids is a single String, so any list of ids
 * must be joined into one value before the call.
 */
package com.tortelix.order.service.data.api

import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * im用户在线状态查询
 */
interface ImUserState {

    @GET("im/userState")
    fun getImUserState(@Query("cids") cids: String,
                        @Query("role") role: Int,
                        @Query("type") type: Int): Observable<IMUserStateResp>
}
