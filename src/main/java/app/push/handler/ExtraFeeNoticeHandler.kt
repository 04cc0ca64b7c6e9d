package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 额外费用（高速费等）通知推送（181, 182, 183）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 */
class ExtraFeeNoticeHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
