package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 链接跳转推送（3013）。收到与点击都走基类：以 "Push_Receive_<type>" / "Push_Click_<type>" 发给桥接层处理；允许弹出推送 UI。
 */
class UrlPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
