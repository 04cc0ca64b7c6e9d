package com.tortelix.imservice.logic.entity

import com.tortelix.imservice.core.data.constant.BusinessType
import com.tortelix.imservice.logic.constants.ChatSendState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A chat message stored and read back lands in the right conversation, with its state and business kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatMsgModelTest {

    private fun stored(model: ChatMsgModel) = ChatMsgModel.constructChatMsgModel(model.constructChatDbEntity())

    @Test
    fun oneToOneMessagesBelongToTheOtherParty() {
        val sent = ChatMsgModel(senderCid = "me", receiverCid = "driver", ownerCid = "me",
            sendState = ChatSendState.SUCCESS_UNREAD, businessType = BusinessType.TAXI, chatMessage = "到了")
        val back = stored(sent)
        assertEquals("driver", back.targetCid)
        assertEquals(ChatSendState.SUCCESS_UNREAD, back.sendState)
        assertEquals(BusinessType.TAXI, back.businessType)
        assertEquals("到了", back.chatMessage)

        val received = ChatMsgModel(senderCid = "driver", receiverCid = "me", ownerCid = "me")
        assertEquals("driver", stored(received).targetCid)
    }

    @Test
    fun groupMessagesBelongToTheGroup() {
        val inGroup = ChatMsgModel(senderCid = "driver", receiverCid = "me", ownerCid = "me", groupId = "g7")
        assertEquals("g7", stored(inGroup).targetCid)
    }

    @Test
    fun aClickedCardStaysClickedWhenStored() {
        val card = ChatMsgModel(senderCid = "driver", receiverCid = "me", ownerCid = "me", isCardButtonClick = 1)
        assertEquals(1, stored(card).isCardButtonClick)
    }
}
