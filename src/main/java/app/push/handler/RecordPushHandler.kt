package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 行程录音相关推送（177, 178, 905, 190）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 */
class RecordPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
