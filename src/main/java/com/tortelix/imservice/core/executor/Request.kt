package com.tortelix.imservice.core.executor

import com.tortelix.imservice.core.data.entity.BaseMsgEntity
import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.core.interfaces.OperationCallBack
import com.tortelix.imservice.core.socket.IMSocketManager

/**
 * Description : Request
 *
 * 消息发送所需的数据包，贯穿整个send流程，当接受到结果时，需要填充到对应的字段
 *
 */
class Request(

        /**
         * 原始消息数据
         */
        val data: BaseMsgEntity?,

        /**
         * 发送消息完成后的回调
         */
        val callBack: OperationCallBack<BaseResult>?,

        /**
         * manager实例
         */
        val socketManager: IMSocketManager

) {

    /**
     * 最后的结果
     */
    var result: BaseResult? = null

    /**
     * 中途因错误接收到的封装数据
     */
    val errorResults: MutableList<BaseResult> = mutableListOf()

}
