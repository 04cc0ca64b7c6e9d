package app.im.service.adapter

import app.call.signal.VoiceChatSignalManager
import com.tortelix.imservice.config.ISignalerHandler
import com.evterix.imlib.entity.IMChatEntity

/**
 * ISignalerHandler 适配器 → VoiceChatSignalManager
 */
class SignalerHandlerAdapter : ISignalerHandler {
    /**
     * Every signal goes to the shared VoiceChatSignalManager, with target and package type
     * unchanged; the sync type and key are not needed there.
     */
    override fun dispatchSignal(entity: IMChatEntity, targetCid: String, packageType: Int, syncType: Int, syncKey: Long) {
        VoiceChatSignalManager.getInstance().handleSignalMessage(entity, targetCid, packageType)
    }
}
