/*
 * Declares the Retrofit endpoint that posts a user id, layer id, extend value and a
 * semicolon-joined points string as a form, returning matched AOIs.
 */
package app.aoi

import com.belralor.booking.map.entity.AiAoiEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AoiApi {
    /**
     * 批量命中aoi（iris地图）
     */
    @FormUrlEncoded
    @POST("irisMap/aoi/hitBatch")
    fun hitBatch(
        @Field("user_cid") user_cid: String,
        @Field("layerId") layerId: String,
        @Field("extend") extend: String,
        @Field("points") points: String
    ): Call<AiAoiEntity>
}
