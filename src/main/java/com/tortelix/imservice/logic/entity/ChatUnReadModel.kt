package com.tortelix.imservice.logic.entity

import com.tortelix.order.service.logic.entity.ChatUnReadEntity

// 消息逻辑实体
class ChatUnReadModel(senderCid: String, val entity: ChatUnReadEntity): BaseMsgModel(senderCid)
