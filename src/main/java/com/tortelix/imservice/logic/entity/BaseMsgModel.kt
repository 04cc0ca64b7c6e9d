package com.tortelix.imservice.logic.entity

import java.io.Serializable

// 消息逻辑实体
open class BaseMsgModel(var targetCid: String = ""): Serializable
