/*
 * Opens the URL carried in msgUrl when certain pushes are tapped; arrival does nothing beyond the
 * PatchProxy check, and the pop-up is always allowed. Type 184 posts an AuthorizedInfoRequestEvent
 * before opening SchemaActivity, 191 opens the URL in WebviewActivity, and 131, 603 and 621 start
 * SchemaActivity with the URL as intent data. Every branch needs a context and a non-empty msgUrl.
 */
package app.push.handler

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.chat.model.AuthorizedInfoRequestEvent
import app.push.BusDispatcher
import app.util.TextHelper
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.notification.PushNotificationManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class SchemaPushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 444, arrayOf(PushEntity::class.java), Void.TYPE).isSupported
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 445, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        return if (result.isSupported) result.result as Boolean else true
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 446, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            val msgUrl = pushEntity.msgUrl
            val context = context
            if (context == null) {
                return
            }
            val pushType = pushEntity.pushType
            // The nested checks send 184 and 191 to their own branches and return for any type
            // other than 131, 603 and 621, so only those three reach the intent code after the if.
            if (pushType != 184) {
                if (pushType != 191) {
                    if (pushType != 131 && pushType != 603 && pushType != 621) {
                        return
                    }
                } else if (!TextHelper.isEmpty(msgUrl)) {
                    // Opened with an empty string and three false flags, after which handling
                    // stops.
                    WebviewActivity.start(context, msgUrl, "", false, false, false)
                    return
                } else {
                    return
                }
            } else if (!TextHelper.isEmpty(msgUrl)) {
                BusDispatcher.postToBus(AuthorizedInfoRequestEvent())
                SchemaActivity.start(context, msgUrl)
                // After the schema page opens, PushNotificationManager is set visible, as the
                // intent path below also does.
                PushNotificationManager.getInstance().setVisible(true)
                return
            } else {
                return
            }
            // Reached only by 131, 603 and 621; unlike 184, no bus event is posted first.
            if (!TextUtils.isEmpty(msgUrl)) {
                val intent = Intent()
                intent.setClass(context, SchemaActivity::class.java)
                intent.setFlags(268435456)
                intent.setData(Uri.parse(msgUrl))
                context.startActivity(intent)
                PushNotificationManager.getInstance().setVisible(true)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
