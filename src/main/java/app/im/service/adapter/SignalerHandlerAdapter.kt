package app.im.service.adapter

import app.call.signal.VoiceChatSignalManager
import com.tortelix.imservice.config.ISignalerHandler
import com.evterix.imlib.entity.IMChatEntity

/**
 * ISignalerHandler 适配器 → VoiceChatSignalManager
 */
class SignalerHandlerAdapter : ISignalerHandler {
    /**
     * Every signal goes to the shared VoiceChatSignalManager, with target and chat type unchanged.
     */
    override fun dispatchSignal(entity: IMChatEntity, targetCid: String, chatType: Int) {
        VoiceChatSignalManager.getInstance().handleSignalMessage(entity, targetCid, chatType)
    }
}
