/*
 * Routes IM signal messages, with their target cid, package type, sync type and sync key,
 * unchanged to the CallSignalHandler singleton.
 */
package im.bridge

import app.voicecall.CallSignalHandler
import com.tortelix.imservice.config.ISignalerHandler
import com.evterix.imlib.entity.IMChatEntity

class SignalerHandlerImpl : ISignalerHandler {
    override fun dispatchSignal(entity: IMChatEntity, targetCid: String, packageType: Int, syncType: Int, syncKey: Long) {
        CallSignalHandler.getInstance().handleSignalMessage(entity, targetCid, packageType, syncType, syncKey)
    }
}
