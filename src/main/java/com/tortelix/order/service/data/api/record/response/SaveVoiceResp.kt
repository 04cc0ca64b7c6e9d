/*
 * Save-voice reply: BaseEntity's fields plus an Int voice_switch and a mutable voiceUrl.
 */
package com.tortelix.order.service.data.api.record.response

import com.tortelix.order.service.data.api.response.BaseEntity

data class SaveVoiceResp(val voice_switch: Int, var voiceUrl: String?) : BaseEntity()
