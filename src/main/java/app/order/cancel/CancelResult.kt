package app.order.cancel

import com.tortelix.order.service.data.api.response.BaseEntity

/**
 * 取消订单流程结果
 */
sealed class CancelResult {
    
    /**
     * 取消成功
     */
    data class CancelSuccess(
        var result: BaseEntity?
    ) : CancelResult()

    /**
     * 取消失败
     */
    data class CancelFail(
        var result: BaseEntity?
    ) : CancelResult()

    /**
     * 取消异常
     */
    data class CancelError(
        var result: BaseEntity?
    ) : CancelResult()
}
