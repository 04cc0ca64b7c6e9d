package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 系统通知类推送（901, 1028, 4001, 920, 179, 174, 605, 3008, 4013）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 */
class SystemPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
