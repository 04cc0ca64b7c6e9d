/*
 * Holds the pre-ride chat state for the whole process and declares the callback interfaces used by
 * the chat, question-answer and action flows. It has no logic of its own. The two state fields are
 * plain mutable properties of a singleton object that any code can read or write. Each nested
 * interface only defines the events its listener receives.
 */
package app.chat.preride

import android.widget.RelativeLayout
import android.widget.TextView
import com.tortelix.imservice.logic.entity.ChatMessageEntity
import com.tortelix.imservice.logic.entity.PreRideInfoMsg

/**
 * 行程前消息管理类
 */
object PreRideMessageManager {


    interface ChatMessageCallback {
        fun onMessageSent(callback: ChatMessageEntity?)


        fun onMessageFailed(clientType: String?, errMsg: String?, token: String?)

        fun onMessageRead(dotMessageEntity: ChatMessageEntity?)
    }

    // 行程前状态管理
    var currentPreRideId: String? = null
    /**
     * Starts as false, with currentPreRideId as null. The two fields are set independently and are
     * not synchronized, so callers must keep them consistent themselves.
     */
    var isPreRideActive: Boolean = false

    interface SingleMessageListener {
        fun buildMessage(entity: ChatMessageEntity?)
    }

    interface PreRideMessageListener {
        fun messageCallback(entity: ChatMessageEntity?)
    }

    interface IntStateListener {
        fun stateCallback(sessionId: String?, state: Int)
    }

    interface MessageIdListener {
        fun inPreRide(sessionId: String?)
    }

    interface ViewPairListener {
        fun addViewPairListener(
            lastMessageView: TextView?,
            unreadLayout: RelativeLayout?
        )
    }

    interface TextInputListener {
        fun textInputListener(text: String?)

        fun textInputDetail(text: String?, isMasterDriver: Boolean, sessionId: String?, type: Int)
    }

    /**
     * answerSelect has the same signature as the methods of that name in PreRideAnswerListener and
     * PreRideAnswerCallback. A single implementation can therefore serve more than one of these
     * interfaces.
     */
    interface AnswerSelectListener {
        fun answerSelect(entity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, progressOrder: Int)
    }

    //行程前问答进行回调
    interface PreRideAnswerListener {
        fun questionAnswer(entity: ChatMessageEntity?)

        fun answerSelect(entity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, progressOrder: Int)

        fun backQuestion(entity: ChatMessageEntity?)

        fun nextQuestion(entity: ChatMessageEntity?)

        fun skipQuestion(entity: ChatMessageEntity?)

        fun cancelAnswer(entity: ChatMessageEntity?)

        fun questionType(entity: ChatMessageEntity?)

        fun appQuestion(entity: ChatMessageEntity?)

    }

    //行程前的回调
    interface PreRideAnswerCallback {

        fun answerCallback(entity: ChatMessageEntity?)

        fun answerSelect(entity: ChatMessageEntity?, answer: PreRideInfoMsg.Answer?, progressOrder: Int)

        fun backAnswer(entity: ChatMessageEntity?)

        fun nextAnswer(entity: ChatMessageEntity?)
    }

    //回调通知
    interface PreRideActionListener {
        fun onActionEnd(actionId: String?)

        fun onActionFail(actionId: String?, clipType: Int, showSet: Int)

        fun createTrace(actionId: String?, traceType: Int, trackStage: Int, unreadCount: Int)

        fun onActionUpdate(actionId: String?, clipType: Int, showSet: Int, traceType: Int, trackStage: Int)

        fun onActionCancel(actionId: String?, clipType: Int, showSet: Int)

        fun onActionStart(actionId: String?, clipType: Int, showSet: Int)

        fun onActionRetry(actionId: String?, clipType: Int, showSet: Int)

        fun onBackClick()

    }


    interface PreRideErrorListener {

        fun errorCallback(clientTyp: String?, msgType: Int, msg: String?)

    }

}
