/*
 * Declares two ways to send the temp chat request: as an RxJava Observable or as a Retrofit Call
 * with caller-supplied fields.
 */
package com.tortelix.imservice.core.http

import com.tortelix.imservice.core.data.entity.TempMessageResult
import io.reactivex.Observable
import retrofit2.Call

interface IIMHttpRepository {
    fun postTempChat(): Observable<TempMessageResult>

    fun postTempChatCall(params: Map<String, String>): Call<TempMessageResult>
}
