package com.tortelix.imservice.interfaces

import com.tortelix.imservice.core.interfaces.ISocket
import com.tortelix.imservice.logic.business.chat.IChatModule
import com.tortelix.imservice.logic.business.location.ILocationModule
import com.tortelix.imservice.logic.business.push.IPushModule
import com.tortelix.imservice.logic.business.sctx.ISCTXModule

/**
 * The IM service as the app sees it: the socket that carries it and its business modules
 * (null while a module is not set up).
 */
interface IIMService {

    val socket: ISocket

    fun getChatModule(): IChatModule?

    fun getPushModule(): IPushModule?

    fun getLocationModule(): ILocationModule?

    fun getSCTXModule(): ISCTXModule?
}
