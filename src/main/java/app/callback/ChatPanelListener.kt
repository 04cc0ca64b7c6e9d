package app.callback

import com.belralor.booking.friend.entity.ChatPanelEntity

/**
 * Not a fun interface, so Kotlin callers implement it with an object expression rather than a
 * lambda.
 */
interface ChatPanelListener {
    /**
     * 操作回调
     *
     * @param type 类型
     * @param entity 面板数据实体
     */
    fun onPanelAction(type:Int ,entity: ChatPanelEntity)
}
