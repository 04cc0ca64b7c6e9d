/*
 * Asks the patch server, through a synchronous Retrofit call, for a dynamic patch matching the
 * request's app version, patch version and the current user id. A successful reply whose body code
 * is 0 stores the returned entity in the request and continues the chain. An I/O error, an
 * unsuccessful reply or any other code ends the chain with null.
 */
package com.belralor.booking.tinker.load.chains.interceptor

import com.belralor.booking.http.RxNetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.tinker.load.chains.PatchApi
import com.belralor.booking.tinker.load.chains.PatchChainResponse
import com.belralor.booking.tinker.load.chains.QueryResponse

import retrofit2.Response
import java.io.IOException

class PatchQueryInterceptor : PatchInterceptor {

    companion object {
        const val OS = "dynamic-android"
        const val APP = "Car"
    }
    override fun intercept(chain: PatchInterceptor.Chain): PatchChainResponse? {
        println("PatchQueryInterceptor:")
        val start = System.nanoTime()
        val request = chain.request()
        val appVersion: String = request.appVersion
        val patchVersion: String = request.patchVersion

        val api = RxNetClient.getInstance().create(PatchApi::class.java)
        val uid = UserManager.getCid()
        // Only IOException is caught here; other exceptions from creating or running the call
        // leave intercept.
        val execute: Response<QueryResponse> = try {
            api.queryDynamic(OS, APP, "",appVersion,patchVersion,uid,"").execute()
        } catch (e: IOException) {
            println("queryResponse error:" + e)
            return null
        }
        println("queryResponse:"+execute.toString())
        if (execute.isSuccessful) {
            val body = execute.body()
            // A null body gives a null code, which is not 0.
            if (body?.code == 0) {
                // dynamic may be null. The download step's URL check then returns null.
                request.dynamicEntity = body.dynamic
                val end = System.nanoTime()
                request.timeConsuming["DidaPatchCheckUpdate"] = (end - start) / 1000000.0f
                return chain.proceed(request)
            }
        }
        return null
    }


}
