/*
 * Subclasses supply moduleType and handle messages; init saves the config and registers a
 * DataAdapter listener under that type, which passes each arrived batch straight to onMsgArrived.
 */
package com.tortelix.imservice.logic.business

import com.tortelix.imservice.core.DataAdapter
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.interfaces.MsgListener
import com.tortelix.imservice.logic.entity.BaseModuleConfig
import com.evterix.imlib.entity.IMBaseEntity

/**
 * 实际业务模块通过继承此基类处理业务逻辑
 * 1、一般情况下，一个BaseModule对应一个子业务包
 * 2、如果对应线程消息，新建一个BaseModule，并init注册相关消息即可
 * 3、如果MessageType 不满足要求，自行新增一个MessageType，然后重写init方法，进行消息的注册
 */
abstract class BaseModule {
    /**
     * Null until init runs, and stays null if init is given null.
     */
    var config:BaseModuleConfig? = null
    open fun init(moduleConfig: BaseModuleConfig?) {
        config = moduleConfig
        // Messages are routed by moduleType. A subclass that overrides init must call super,
        // or it never receives messages.
        DataAdapter.registerMsgListener(moduleType, object : MsgListener {
            override fun onMsgEntityArrived(
                msgEntities: List<IMBaseEntity>?,
                sid: String?,
                syncKey: Long,
                packetType: Int,
                syncType: Int) {
                // Passes all five arguments through unchanged; msgEntities and sid may be null.
                onMsgArrived(msgEntities, sid, syncKey, packetType, syncType)
            }
        })
    }

    /**
     * Read once, inside init, to pick the registration key.
     */
    abstract val moduleType: MessageType

    abstract fun onMsgArrived(msgEntities: List<IMBaseEntity>?, sid: String?, syncKey: Long, packetType: Int, syncType: Int)

    abstract fun onSocketStatusChanged(connectOptions: ConnectOptions)
}
