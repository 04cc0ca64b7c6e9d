/*
 * Sends a recorded voice to the server in one or two steps. If the param already has a voiceUrl,
 * SaveVoiceUrlCase runs directly. Otherwise the local file at filePath is uploaded to
 * "upload/voice", and the returned url is written into param.voiceUrl before SaveVoiceUrlCase
 * runs. Upload-stage errors reach caseCallBack.onFail as a SaveVoiceResp with code
 * CODE_UPLOAD_DATA_FAIL, which lets callers tell them apart from failures of the save step.
 */
package com.belralor.booking.record.logic.interactor

import android.text.TextUtils
import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.record.SaveVoiceUrlCase
import com.tortelix.order.service.logic.param.record.UploadVoiceParam
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.record.logic.response.UploadVoiceResp
import com.belralor.booking.record.manager.RecordManager
import java.io.File

class UploadRecordCase {
    companion object {
        /**
         * Marks a failure in the file upload stage rather than in the save step.
         */
        const val CODE_UPLOAD_DATA_FAIL = 1
    }

    fun uploadRecord(param: UploadVoiceParam, caseCallBack: CustomCallBack<SaveVoiceResp>, urlCallBack: RecordManager.FileUrlCallBack?) {
        val svuc = SaveVoiceUrlCase()
        if (!TextUtils.isEmpty(param.voiceUrl)) {
            svuc.execute(param, caseCallBack)
        } else {
            // Starts at code -1 and is shared by the three failure paths, each of which overwrites
            // its code and message before reporting.
            val resp = SaveVoiceResp(-1, null)
            if (!TextUtils.isEmpty(param.filePath)) {
                val file = File(param.filePath)
                if (file.exists()) {
                    ChannelHelper.getInstance().uploadFile("upload/voice", file, file.name, null, true,
                            object : NetClient.ResultCallback<UploadVoiceResp>() {
                                override fun onFail(entity: BaseEntity) {
                                    resp.code = CODE_UPLOAD_DATA_FAIL
                                    resp.message = entity.message
                                    caseCallBack.onFail(resp)
                                }

                                override fun onNetError(e: Exception) {
                                    resp.code = CODE_UPLOAD_DATA_FAIL
                                    resp.message = e.message
                                    caseCallBack.onFail(resp)
                                }

                                override fun onResponse(response: UploadVoiceResp?) {
                                    // A null response or an empty url counts as an upload failure,
                                    // because the save step needs the url.
                                    if (response == null || TextUtils.isEmpty(response.url)) {
                                        resp.code = CODE_UPLOAD_DATA_FAIL
                                        resp.message = "this response is null"
                                        caseCallBack.onFail(resp)
                                        return
                                    }
                                    // The local file is removed only after the server has returned
                                    // a url, so a failed upload leaves it on disk.
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                    // Storing the url on param means a later call with this same
                                    // param takes the direct save branch and skips the upload.
                                    param.voiceUrl = response.url
                                    urlCallBack?.getFileUrl(response.url)
                                    svuc.execute(param, caseCallBack)
                                }
                            }, false)
                }
            }
        }
    }
}
