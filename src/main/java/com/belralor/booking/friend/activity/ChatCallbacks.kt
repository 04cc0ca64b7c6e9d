/*
 * Gathers callback interfaces for the chat screens and two shared mutable fields in one singleton
 * object, so callers refer to them as ChatCallbacks.ContactListener and so on. The object only
 * declares these. It calls no listener and never assigns either field, so all behaviour and state
 * belong to the implementers and callers.
 */
package com.belralor.booking.friend.activity

import android.widget.RelativeLayout
import android.widget.TextView

import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.PreRideInfoMsg
import com.belralor.booking.entity.ImExtraRideInfo

object ChatCallbacks {

    /**
     * Process-wide state shared by every user of the object. It starts as null and has no
     * synchronization, so writes from different threads are not guarded here.
     */
    var pendingRideId: String? = null

    /**
     * Starts as false and, like pendingRideId, is read and written directly by callers; nothing
     * here links the two fields.
     */
    var pendingFlag: Boolean = false

    interface ContactListener {
        fun onContactPicked(cid: String?, displayName: String?, role: Int)
    }

    interface RideIdListener {
        fun onRideSelected(rideId: String?)
    }

    interface PackageListener {
        fun onPackageSelected(rideId: String?, packageTyp: Int)
    }

    interface MessageListener {
        fun onMessage(entity: ChatMessageEntity?)
    }

    interface SingleMessageListener {
        fun onMessageClick(chatMessageEntity: ChatMessageEntity?)
    }

    interface RideStatusListener {
        fun onRideStatus(rideId: String?, role: Int, paymentStatus: String?)
    }

    interface MessageActionListener {
        fun onMessageAgree(chatMessageEntity: ChatMessageEntity?)
        fun onMessageRefuse(chatMessageEntity: ChatMessageEntity?)
        fun onCandidateChanged(rideId: String?, msg: String?, candidate_ride_line_id: String?, isPeer: Boolean)
    }

    /**
     * The four members that take an ImExtraRideInfo all declare it nullable, so implementations
     * must handle a missing order.
     */
    interface RideOrderListener {
        fun onOrderShow(orderInfo: ImExtraRideInfo?)
        fun onOrderRefresh()
        fun onOrderUpdate(orderInfo: ImExtraRideInfo?)
        fun onOrderCancel()
        fun onOrderPay()
        fun onOrderComplete()
        fun onOrderDetail()
        fun onOrderStatus(orderInfo: ImExtraRideInfo?)
        fun onOrderClose()
        fun onOrderRate()
        /**
         * Hands the implementer a SimpleCallback so it can report back through success and
         * onFinish after it has handled the order and message.
         */
        fun onOrderCallback(orderInfo: ImExtraRideInfo?, chatMessageEntity: ChatMessageEntity?, callBack: SimpleCallback?)
        fun onRoleChanged(role: Int)
    }

    /**
     * Its onAnswerSelected has the same message, answer and position shape as
     * PreRideActionListener.onAnswerPicked and PreRideAnswerListener.onAnswer.
     */
    interface PreRideCardListener {
        fun onCardClick(messageEntity: ChatMessageEntity?)
        fun onAnswerSelected(messageEntity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, position: Int)
        fun onCardAgree(messageEntity: ChatMessageEntity?)
        fun onCardRefuse(messageEntity: ChatMessageEntity?)
        fun onCardCancel(messageEntity: ChatMessageEntity?)
        fun onCardModify(messageEntity: ChatMessageEntity?)
        fun onCardTimeChange(messageEntity: ChatMessageEntity?)
        fun onCardShare(messageEntity: ChatMessageEntity?)
    }

    interface RideNavigationListener {
        /**
         * The only member here with a non-null id; the other navigation methods accept null ids.
         */
        fun onRideDetail(id: String)
        fun onRideAction(id: String?, isTaxi: Boolean, action: String?, role: Int)
        fun onRideOpen(rideId: String?)
        fun onRideShare(rideID: String?)
        fun onRideReport(rideID: String?)
        fun onOpenWebPage(rideId: String?, urlPage: String?)
    }

    interface SimpleCallback {
        fun success()
        fun onFinish()
    }

    interface PreRideActionListener {
        fun onAccept(messageEntity: ChatMessageEntity?)
        fun onDecline(messageEntity: ChatMessageEntity?)
        fun onModify(messageEntity: ChatMessageEntity?)
        fun onAnswerPicked(messageEntity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, position: Int)
    }

    interface PanelLayoutListener {
        fun onLayoutBound(textView: TextView?, linearLayout: RelativeLayout?)
    }

    interface PreRideAnswerListener {
        fun onAnswer(messageEntity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, position: Int)
    }

    /**
     * Every parameter is non-null, so a Kotlin implementation throws if a Java caller passes null
     * for the URL, the path or the message.
     */
    interface FileDownloadListener {
        fun onDownloadSuccess(fileUrl: String, fileLocalPath: String, chatMessageEntity: ChatMessageEntity)
        fun onDownloadFailed(fileUrl: String, fileLocalPath: String, chatMessageEntity: ChatMessageEntity)
    }

    interface MessageViewBinder {
        fun bindView(textView: TextView?, linearLayout: RelativeLayout?, chatMessageEntity: ChatMessageEntity?)
    }

    /**
     * The text, image, voice and file senders share one shape: payload string, content key and id.
     * onSendCustom and onSendCard take message type codes instead of a content key.
     */
    interface SendMessageListener {
        fun onSendText(send_message_str: String?, contentKey: Int, id: Int)
        fun onSendImage(sendMessageStr: String?, contentKey: Int, id: Int)
        fun onSendVoice(sendMessageStr: String?, contentKey: Int, id: Int)
        fun onSendFile(sendMessageStr: String?, contentKey: Int, id: Int)
        fun onSendCustom(sendMessageStr: String?, type: Int, msgType: Int, id: Int, messageType: Int)
        fun onSendCancel()
        fun onSendPlainText(sendMessageString: String?)
        fun onSendCard(sendMessageStr: String?, msgType: Int, id: Int, messageType: Int)
    }
}
