/*
 * On click, runs the face recognition check with mode 2 when a context is available. Receipt is
 * ignored and the popup is always allowed.
 */
package app.push.handler

import app.order.dialog.FaceRecognitionChecker
import com.tortelix.imservice.logic.business.push.PushEntity

/**
 * 通知类推送策略
 */
class NotifyPushStrategy : BasePushClass() {

    override fun sendReceiveEvent(entity: PushEntity) {
        // 通知类型不需要特殊处理
    }

    override fun sendClickEvent(entity: PushEntity, clickType: Int) {
        val context = context ?: return
        FaceRecognitionChecker.checkFaceRecognition(context, 2)
    }

    override fun canShowPopUi(entity: PushEntity): Boolean {
        return true
    }
}
