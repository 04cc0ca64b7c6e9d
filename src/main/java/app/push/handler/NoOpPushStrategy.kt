/*
 * Ignores both received and clicked pushes and always allows the popup, for push types that need
 * no handling of their own.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 空推送策略 - 用于不需要特殊处理的类型
 */
class NoOpPushStrategy : BasePushClass() {

    override fun sendReceiveEvent(entity: PushEntity) {
        // 无需处理
    }

    override fun sendClickEvent(entity: PushEntity, clickType: Int) {
        // 无需处理
    }

    override fun canShowPopUi(entity: PushEntity): Boolean {
        return true
    }
}
