package com.belralor.booking.driver.activity

import com.belralor.booking.common.dialog.BottomDialog

/**
 * 空实现的取消回调
 */
object NoOpCancelListener : BottomDialog.CancelListener {
    /**
     * Used where a dialog requires a CancelListener but cancelling needs no action.
     */
    override fun onCancel() {
        // 静默实现，无额外操作
    }
}
