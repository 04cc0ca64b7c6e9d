package com.tortelix.order.service.data.repository.record

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.record.RecordApi
import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import com.tortelix.order.service.logic.param.record.UploadVoiceParam
import com.tortelix.order.service.logic.repository.record.IRecordRepository
import io.reactivex.Observable

/**
 * 行程录音：保存已上传录音文件的地址
 */
class RecordRepository : IRecordRepository {

    private val api: RecordApi by lazy { OrderEngine.getInstance().createApi(RecordApi::class.java) }

    override fun saveVoiceUrl(saveVoiceFileParam: UploadVoiceParam): Observable<SaveVoiceResp> =
        api.saveVoiceUrl(
            saveVoiceFileParam.userCid,
            saveVoiceFileParam.voiceUrl,
            saveVoiceFileParam.sequence,
            saveVoiceFileParam.startTime,
            saveVoiceFileParam.endTime
        )
}
