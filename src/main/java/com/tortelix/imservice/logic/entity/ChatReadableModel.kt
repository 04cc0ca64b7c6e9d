/*
 * Builds a ReadableMsgEntity whose shape depends on logicModel.sendType: HTTP sends carry a
 * parameter map, while socket sends carry maxSyncKey. Call setSenderConfig first, because
 * constructEntity reads the targetCid and senderCid it fills in.
 */
package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.PackageType
import com.tortelix.imservice.core.data.entity.ReadableMsgEntity
import com.tortelix.imservice.logic.constants.ChatSendType

// 消息逻辑实体
class ChatReadableModel(
    var senderCid: String = "",
    var receiverCid: String = "",
    var packageType: PackageType = PackageType.CARPOOL,
    var maxSyncKey: Long = 0,
    var rideId: String? = null,
    var candidateRideLineId: String? = null,
    var content: String? = null,
    var rsendType: Int = 1,
    val logicModel: ReadableLogicModel = ReadableLogicModel()
) : BaseMsgModel() {

    fun constructEntity(): ReadableMsgEntity {
        return when (logicModel.sendType) {
            ChatSendType.HTTP -> {
                // The map always starts with user_cid, and content and ride_id are added only when
                // they are non-null.
                val params = hashMapOf("user_cid" to senderCid)
                content?.apply {
                    params["content"] = this
                }
                rideId?.apply {
                    params["ride_id"] = this
                }
                // When rsendType is 11, the target cid goes under im_session_id and
                // target_user_cid is sent empty; any other value puts the target cid in
                // target_user_cid. For example, targetCid "a" with rsendType 11 gives
                // im_session_id=a and target_user_cid="".
                if (rsendType == 11) params["im_session_id"] = targetCid + ""
                if (rsendType == 11) params["target_user_cid"] = "" else params["target_user_cid"] = targetCid
                candidateRideLineId?.apply {
                    params["candidate_ride_line_id"] = this
                }
                // The HTTP form is keyed by senderCid with a sync key of 0, so maxSyncKey is
                // ignored here.
                ReadableMsgEntity(senderCid, 0, packageType.value,rsendType, params)
            }
            ChatSendType.SOCKET -> {
                // The socket form is keyed by targetCid and sends no parameter map.
                ReadableMsgEntity(targetCid, maxSyncKey, packageType.value, rsendType)
            }
        }
    }
    
    fun setSenderConfig(config: ChatSessionConfig){
        // Both targetCid and receiverCid take the session's target cid.
        targetCid = config.targetCid
        senderCid = config.userCid
        receiverCid = config.targetCid
        packageType = config.packageType
    }
}
