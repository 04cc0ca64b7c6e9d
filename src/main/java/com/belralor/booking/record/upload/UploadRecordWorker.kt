/*
 * Runs in the background to push each stored voice record of the logged-in user to the server.
 * doInBackground loads the records for the current cid, reports them, then starts uploadRecord at
 * the last index. Each callback moves on to the previous index, so uploads run one after another
 * and never in parallel.
 */
package com.belralor.booking.record.upload

import android.os.AsyncTask
import com.tortelix.order.service.data.api.record.response.SaveVoiceResp
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.entity.OrderRecordFileEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.record.logic.interactor.UploadRecordCase
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.util.NetworkUtils
import app.chat.db.OrderRecordFileTable
import app.report.AppLogger

class UploadRecordWorker : AsyncTask<String, Void, Unit>() {
    override fun doInBackground(vararg params: String) {
        if (UserManager.isLoggedIn()) {
            val data = OrderRecordFileTable.queryRecordsByCid(UserManager.getCid())
            if (null != data && !data.isEmpty()) {
                AppLogger.instance.info("UploadRecordWorker", "upload size:" + data.size)
                RecordManager.getInstance().trackRecordUploadError(data)
                // Starting at size - 1 walks the list backwards, so a size of 3 visits indices 2,
                // 1 and 0, and then -1 ends the chain.
                uploadRecord(data.size - 1, data)
            }
        }
    }

    // Uploads the saved records one by one, from the last index down to the first
    internal fun uploadRecord(position: Int, entities: List<OrderRecordFileEntity>) {
        // A lost network ends the chain at once, and records not yet reached stay in the table
        // untouched.
        if (!NetworkUtils.isNetworkAvailable(DiDaApplicationLike.context) || position < 0) {
            return
        }
        val entity = entities[position]
        RecordManager.getInstance().uploadRecordSaved(
            entity, object : CustomCallBack<SaveVoiceResp>() {
                override fun onFail(result: SaveVoiceResp) {
                    super.onFail(result)
                    // Failures other than the upload-stage code 1 update the stored row, while
                    // upload-stage failures leave it as it was.
                    if (result.code != UploadRecordCase.CODE_UPLOAD_DATA_FAIL) {
                        OrderRecordFileTable.updateRecord(entity)
                    }
                    RecordManager.getInstance().trackUploadFail(result, entity)
                    uploadRecord(position - 1, entities)
                }

                override fun onSuccess(result: SaveVoiceResp) {
                    super.onSuccess(result)
                    // Only a success removes the row, so every failed record stays in the table.
                    OrderRecordFileTable.deleteRecord(entity.id)
                    uploadRecord(position - 1, entities)
                }
            }
        )
    }
}
