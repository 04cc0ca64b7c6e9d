/*
 * Declares the Rx contract for saving a voice recording, taking an UploadVoiceParam and emitting a
 * SaveVoiceResp.
 */
package com.tortelix.order.service.logic.repository.record

import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import com.tortelix.order.service.logic.param.record.UploadVoiceParam
import io.reactivex.Observable

interface IRecordRepository {
    /**
     * 保存录音文件接口
     */
    fun saveVoiceUrl(saveVoiceFileParam: UploadVoiceParam): Observable<SaveVoiceResp>
}
