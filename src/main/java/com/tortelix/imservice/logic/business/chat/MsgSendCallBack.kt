package com.tortelix.imservice.logic.business.chat

import com.tortelix.imservice.core.data.entity.BaseResult
import com.tortelix.imservice.logic.entity.BaseMsgModel

/**
 * 消息发送回调
 */
interface MsgSendCallBack<Model : BaseMsgModel, Result : BaseResult> {
    /**
     * 发送成功
     * @param msg 发送成功消息体
     * @param sendResult 发送回执,有可能为null
     */
    fun onSuccess(msg: Model, sendResult: Result?)

    /**
     * 发送失败
     */
    fun onFail(msg: String?)

    /**
     * 根据具体业务更新数据
     * @param originModel 原始消息，进行数据映射
     * @param sendResult 发送回执,有可能为null
     * return 更新完成的数据，没有可以返回空
     */
    fun dataUpdate(originModel: Model, sendResult: Result?): Model?
}
