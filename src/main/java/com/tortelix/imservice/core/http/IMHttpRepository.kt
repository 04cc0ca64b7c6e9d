/*
 * Implements the repository by forwarding each request to a Retrofit service built by
 * IMServiceEngine.
 */
package com.tortelix.imservice.core.http

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.entity.TempMessageResult
import io.reactivex.Observable
import retrofit2.Call

class IMHttpRepository : IIMHttpRepository {
    /**
     * Created lazily, so the engine builds the service only when the first request is made.
     */
    private val api: IIMServiceApi by lazy {
        IMServiceEngine.INSTANCE.createApi(IIMServiceApi::class.java)
    }

    /**
     * Sends the request with no form fields; this path takes no parameters from the caller.
     */
    override fun postTempChat(): Observable<TempMessageResult> {
        return api.postTempChat(emptyMap())
    }

    override fun postTempChatCall(params: Map<String, String>): Call<TempMessageResult> {
        return api.postTempChatCall(params)
    }
}
