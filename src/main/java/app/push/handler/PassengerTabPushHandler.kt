package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 乘客首页 Tab 推送（3012）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 */
class PassengerTabPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
