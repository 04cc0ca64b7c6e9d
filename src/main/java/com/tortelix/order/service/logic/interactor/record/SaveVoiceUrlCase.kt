/*
 * Saves a recorded voice file's URL through RecordRepository.saveVoiceUrl, and errors from that
 * call never reach subscribers: each failure becomes a SaveVoiceResp marked with
 * CODE_UPLOAD_URL_FAIL.
 */
package com.tortelix.order.service.logic.interactor.record

import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import com.tortelix.order.service.data.repository.record.RecordRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.record.UploadVoiceParam
import io.reactivex.Observable

/**
 * 录音文件上传Case
 */
class SaveVoiceUrlCase : UserCase<SaveVoiceResp, SaveVoiceResp, UploadVoiceParam>() {

    private val recordRepository: RecordRepository by lazy { RecordRepository() }

    override fun buildUseCaseObservable(params: UploadVoiceParam): Observable<SaveVoiceResp> {
        // The onErrorReturn lambda turns a failure into a response carrying the original voiceUrl and the
        // failure message.
        return recordRepository.saveVoiceUrl(params).onErrorReturn {
            // Callers spot this fallback by code equal to CODE_UPLOAD_URL_FAIL (2); message stays
            // null when the Throwable has none.
            val resp = SaveVoiceResp(-1, params.voiceUrl)
            resp.code = CODE_UPLOAD_URL_FAIL
            resp.message = it.message
            resp
        }
    }

    companion object {
        const val CODE_UPLOAD_URL_FAIL = 2
    }
}
