/*
 * Holds one business module per message type and connects them to the socket layer. init builds
 * each missing module through initModule, which picks the concrete class for the type and passes
 * it that type's entry from the config map. It then registers the shared listener with
 * DataAdapter, so later connection option changes reach every module stored in businessModules.
 * The typed getters and getModule read that same map, so they return null until init has run.
 */
package com.tortelix.imservice

import com.tortelix.imservice.core.DataAdapter
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.constant.MessageType.CHAT
import com.tortelix.imservice.core.data.constant.MessageType.LOCATION
import com.tortelix.imservice.core.data.constant.MessageType.PUSH
import com.tortelix.imservice.core.data.constant.MessageType.SCTX
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.interfaces.IDataAdapter
import com.tortelix.imservice.core.interfaces.ISocket
import com.tortelix.imservice.core.interfaces.SocketStatusListener
import com.tortelix.imservice.interfaces.IIMService
import com.tortelix.imservice.logic.business.BaseModule
import com.tortelix.imservice.logic.business.chat.ChatModule
import com.tortelix.imservice.logic.business.chat.IChatModule
import com.tortelix.imservice.logic.business.location.ILocationModule
import com.tortelix.imservice.logic.business.location.LocationModule
import com.tortelix.imservice.logic.business.push.IPushModule
import com.tortelix.imservice.logic.business.push.PushModule
import com.tortelix.imservice.logic.business.sctx.ISCTXModule
import com.tortelix.imservice.logic.business.sctx.SCTXModule
import com.tortelix.imservice.logic.entity.BaseModuleConfig

object IMService : IIMService {

    /**
     * Fixed order in which init creates modules. A type absent from this list never gets a module,
     * so its getter returns null.
     */
    private val businessList = listOf(CHAT, PUSH, LOCATION, SCTX)

    /**
     * Filled only by init and keyed by type, so it holds at most one module per type. It is read
     * by the getters and by socketStatusListener.
     */
    private val businessModules = HashMap<MessageType, BaseModule>()

    // Forwards connection option changes to every initialized module
    private val socketStatusListener = object : SocketStatusListener {
        override fun onConnectOptionChanged(options: ConnectOptions) {
            businessModules.forEach {
                it.value.onSocketStatusChanged(options)
            }
        }

    }


    override val socket: ISocket
        get() {
            return DataAdapter.socket
        }

    fun getDataApter(): IDataAdapter = DataAdapter

    /**
     * Synchronized so that concurrent calls cannot both see a type as missing and build it twice.
     * Calling init again keeps existing modules and ignores their new configs, but it re-runs
     * DataAdapter.init with the same listener.
     */
    @Synchronized
    fun init(configs: Map<MessageType, BaseModuleConfig?>): IIMService {
        businessList.forEach {
            if (businessModules[it] == null) {
                businessModules[it] = initModule(it, configs)
            }

        }
        DataAdapter.init(socketStatusListener)
        return this
    }


    private fun initModule(
        type: MessageType,
        configs: Map<MessageType, BaseModuleConfig?>
    ): BaseModule {
        // The config passed on may be null, either because the map lacks the key or maps it to
        // null, and the module's init receives that null as is.
        return when (type) {
            CHAT -> { ChatModule() }
            PUSH -> { PushModule() }
            LOCATION -> { LocationModule() }
            SCTX -> { SCTXModule() }
        }.apply {
            init(configs[type])
        }
    }

    override fun getChatModule(): IChatModule? {
        // as? yields null both before init and when the stored module does not implement the
        // interface, instead of throwing.
        return businessModules[CHAT] as? IChatModule
    }

    override fun getPushModule(): IPushModule? {
        return businessModules[PUSH] as? IPushModule
    }

    override fun getLocationModule(): ILocationModule? {
        return businessModules[LOCATION] as? ILocationModule
    }

    override fun getSCTXModule(): ISCTXModule? {
        return businessModules[SCTX] as? ISCTXModule
    }

    fun getModule(type: MessageType): BaseModule? {
        return businessModules[type]
    }

    /**
     * Performs the same lookup as getModule.
     */
    fun getModuleByMessageType(messageType: MessageType): BaseModule? {
        return businessModules[messageType]
    }
}
