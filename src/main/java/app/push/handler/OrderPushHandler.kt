/*
 * Turns order pushes into bus events: types 181 and 182 post OrderStatusEvent and 183 posts
 * OrderCancelEvent, each built from the push's pushId. The pop-up is always allowed, and tapping
 * an order push does nothing beyond the PatchProxy check.
 */
package app.push.handler

import app.chat.model.OrderCancelEvent
import app.chat.model.OrderStatusEvent
import app.push.BusDispatcher
import com.tortelix.imservice.logic.business.push.PushEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class OrderPushHandler : BasePushClass() {
    override fun sendReceiveEvent(pushEntity: PushEntity) {
        if (!PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 447, arrayOf(PushEntity::class.java), Void.TYPE).isSupported) {
            val pushType = pushEntity.pushType
            // 181 and 182 produce the same event, since only pushId is passed and not the type.
            if (pushType == 181 || pushType == 182) {
                BusDispatcher.postToBus(OrderStatusEvent(pushEntity.pushId))
            } else if (pushType == 183) {
                BusDispatcher.postToBus(OrderCancelEvent(pushEntity.pushId))
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 448, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        return if (result.isSupported) result.result as Boolean else true
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 449, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
