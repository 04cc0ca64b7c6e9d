package com.belralor.booking.driver.activity

import com.belralor.booking.common.dialog.BottomDialog

/**
 * 空实现的取消回调
 */
object NoOpCancelListener : BottomDialog.CancelCallback {
    /**
     * Used where a dialog requires a CancelCallback but cancelling needs no action.
     */
    override fun onCancel() {
        // 静默实现，无额外操作
    }
}
