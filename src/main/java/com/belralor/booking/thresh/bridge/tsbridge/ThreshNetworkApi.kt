/*
 * Declares a Retrofit service where each method builds one HTTP request to a URL given per call,
 * with headers and parameters passed as maps. The POST and PUT methods send the map as
 * form-encoded body fields. The GET and DELETE methods append it as query parameters. Each method
 * returns a Call that has not run yet, so the caller decides whether to execute it or enqueue it.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url

interface ThreshNetworkApi {
    @POST
    @FormUrlEncoded
    fun requestByPost(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, String>,
        @FieldMap map: MutableMap<String, String>
    ): Call<ResponseBody>

    /**
     * The ByObject variants take values of any type, and Retrofit turns them into strings through
     * its string converter before encoding.
     */
    @POST
    @FormUrlEncoded
    fun requestByPostByObject(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, Any>,
        @FieldMap map: MutableMap<String, Any>
    ): Call<ResponseBody>

    @PUT
    @FormUrlEncoded
    fun requestByPut(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, String>,
        @FieldMap map: MutableMap<String, String>
    ): Call<ResponseBody>

    @PUT
    @FormUrlEncoded
    fun requestByPutByObject(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, Any>,
        @FieldMap map: MutableMap<String, Any>
    ): Call<ResponseBody>

    /**
     * GET has no body, so the map goes into the query string, and an empty map adds no parameters.
     */
    @GET
    fun requestByGet(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap head: MutableMap<String, String>,
        @QueryMap map: MutableMap<String, String>
    ): Call<ResponseBody>

    @GET
    fun requestByGetByObject(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap head: MutableMap<String, Any>,
        @QueryMap map: MutableMap<String, Any>
    ): Call<ResponseBody>

    @DELETE
    fun requestByDeleteByObject(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, Any>,
        @QueryMap map: MutableMap<String, Any>
    ): Call<ResponseBody>

    @DELETE
    fun requestByDelete(
        @Tag business: String? = null,
        @Url url: String,
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap map: MutableMap<String, String>
    ): Call<ResponseBody>
}
