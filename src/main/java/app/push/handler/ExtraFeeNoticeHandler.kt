package app.push.handler

import app.chat.model.OrderCancelEvent
import app.chat.model.OrderStatusEvent
import app.push.BusDispatcher
import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 额外费用（满员运费浮动）通知推送（181, 182, 183）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 * 收到时另发订单事件：181、182（乘客协商浮层显示/隐藏）发 OrderStatusEvent，乘客订单详情据此刷新；183（司机浮层已读）发 OrderCancelEvent，司机订单详情据此刷新。
 */
class ExtraFeeNoticeHandler : BasePushClass() {
    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        when (pushEntity.pushType) {
            181, 182 -> BusDispatcher.postToBus(OrderStatusEvent(pushEntity.pushId))
            183 -> BusDispatcher.postToBus(OrderCancelEvent(pushEntity.pushId))
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
