/*
 * Posts a recorded voice clip's URL for a user, with its sequence and its start and end times as
 * form fields.
 */
package com.tortelix.order.service.data.api.record

import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.Observable

interface RecordApi {

    companion object {
        const val UPLOAD_VOICE_URL = "carpool/sustain/save/voice"
    }

    /**
     * 上传音频
     */
    @POST(UPLOAD_VOICE_URL)
    @FormUrlEncoded
    fun saveVoiceUrl(
        @Field("user_cid") userCid: String?,
        @Field("voice_url") voiceUrl: String?,
        @Field("sequence") sequence: String?,
        @Field("start_time") startTime: String?,
        @Field("end_time") endTime: String?
    ): Observable<SaveVoiceResp>
}
