package com.tortelix.dialogprovider.delegate

import android.app.Dialog

/**
 * 普通 Dialog 委托基类
 *
 * 继承自 [BaseDelegate]，专门处理 Dialog 类型的弹窗。
 *
 */
abstract class BaseDialogDelegate<T, D : Dialog> : BaseDelegate<T, D>() {
    /**
     * Both do nothing while dialog is null, such as before ensureDialog.
     */
    override fun dismiss2() {
        this.dialog?.dismiss()
    }

    override fun show3() {
        this.dialog?.show()
    }
}
