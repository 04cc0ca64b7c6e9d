/*
 * Carries the fields of one voice recording upload; only voiceUrl can be reassigned after
 * construction.
 */
package com.tortelix.order.service.logic.param.record

data class UploadVoiceParam(
    val filePath: String?,
    val userCid: String?,
    var voiceUrl: String?,
    val sequence: String?,
    val startTime: String?,
    val endTime: String?
)
