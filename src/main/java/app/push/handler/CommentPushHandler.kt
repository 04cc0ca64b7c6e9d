/*
 * Marks comment pushes with red dots and opens the comment screen when one is tapped. Type 129
 * adds the passenger comment red-dot key and 130 the driver one through RedDotStore, and a tap on
 * either starts CommentAndTagActivity. The pop-up is always allowed unless PatchProxy supplies the
 * answer.
 */
package app.push.handler

import android.content.Intent
import app.download.RedDotStore
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.comment.activity.CommentAndTagActivity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class CommentPushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        if (!PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 450, arrayOf(PushEntity::class.java), Void.TYPE).isSupported) {
            val pushType = pushEntity.pushType
            // Other push types leave the red dots untouched.
            if (pushType == 129) {
                RedDotStore.addRedDotKey("RED_DOT_KEY_PASSENGER_COMMENT")
            } else if (pushType == 130) {
                RedDotStore.addRedDotKey("RED_DOT_KEY_DRIVER_COMMENT")
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 452, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        return if (result.isSupported) result.result as Boolean else true
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 451, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            val pushType = pushEntity.pushType
            if (pushType == 129 || pushType == 130) {
                val intent = Intent()
                val context = context
                // With no context the activity cannot be started, so the tap is ignored.
                if (context == null) {
                    return
                }
                // Both comment types land on the same screen, and the intent carries no extras
                // that tell them apart.
                intent.setClass(context, CommentAndTagActivity::class.java)
                intent.setFlags(270532608)
                context.startActivity(intent)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
