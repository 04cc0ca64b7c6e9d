/*
 * Answers script queries about recording state from RecordManager for a role and an optional
 * business type and id, choosing the query by operation type.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import com.belralor.booking.record.manager.RecordManager
import callback.ResultCallback

class RecordManagerBridge : INativeBridge {
    override fun invoke(
        module: String,
        method: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // operationType and role are non-null casts and throw when missing or of another type.
        val operationType = params[OPERATION_TYPE] as String
        val role = params[ROLE] as Int
        val businessType = params[BUSSINESS_TYPE] as String?
        val businessId = params[BUSSINESS_ID] as String?
        return if (operationType == IS_RECORD) {
            RecordManager.getInstance().isRecord(role, businessType, businessId)
        } else if (operationType == GET_RECORD_TIME) {
            RecordManager.getInstance().getRecordTime(role, businessType, businessId).toString()
        } else {
            null
        }
    }

    companion object {
        val OPERATION_TYPE = "operationType"
        val ROLE = "role"
        val BUSSINESS_TYPE = "businessType"
        val BUSSINESS_ID = "businessId"
        val IS_RECORD = "IS_RECORD"
        val GET_RECORD_TIME = "GET_RECORD_TIME"
    }
}
