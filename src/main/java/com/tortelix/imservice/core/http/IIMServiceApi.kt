/*
 * Retrofit service for one form-encoded POST endpoint, exposed both as an RxJava Observable and as
 * a Call. Each map entry becomes one form field.
 */
package com.tortelix.imservice.core.http

import com.tortelix.imservice.core.data.entity.TempMessageResult
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IIMServiceApi {

    @POST(URL_GET_IM_TEMP)
    @FormUrlEncoded
    fun postTempChat(@FieldMap params: Map<String, String>): Observable<TempMessageResult>

    @POST(URL_GET_IM_TEMP)
    @FormUrlEncoded
    fun postTempChatCall(@FieldMap params: Map<String, String>): Call<TempMessageResult>

    companion object {
        // Relative path, resolved against the base URL of the Retrofit instance that creates this
        // service.
        const val URL_GET_IM_TEMP = "carpool/support/base/IM/temp"
    }
}
