/*
 * Builds and shows a non-cancelable alert whose two buttons both run the same callback and then
 * dismiss it. Both button listeners share a one-element array holding the last accepted click
 * time, and isClickAllowed checks it to drop clicks less than 500 ms apart. If building or showing
 * throws, the error is logged, onClose runs and null is returned instead of the dialog.
 */
package com.sollazo.ad.utils

import android.app.AlertDialog
import android.content.Context

object DialogUtils {

    private const val TAG = "ATFO_DialogUtils"

    // 防误触阈值（毫秒）- 两次点击间隔需大于此值才会执行操作
    private const val CLICK_DEBOUNCE_INTERVAL = 500L

    /**
     * 检查是否允许执行点击操作（防误触逻辑）
     * @param lastClickTime 上一次按钮点击时间戳
     * @return true：允许执行（间隔足够）；false：忽略（间隔过短）
     */
    private fun isClickAllowed(lastClickTime: Long): Boolean {
        // The timestamp starts at 0, so the first click always passes; a second click 300 ms later
        // gives 300 < 500 and is ignored.
        return System.currentTimeMillis() - lastClickTime >= CLICK_DEBOUNCE_INTERVAL
    }

    /**
     * 显示广告关闭弹窗
     * @param context 上下文
     * @param title 弹窗标题
     * @param message 弹窗内容
     * @param confirmText 确认按钮文本
     * @param onButtonClick 按钮点击回调（确认与取消按钮均会触发）
     * @param onClose 显示失败时的关闭回调
     */
    fun showAdCloseAlert(
        context: Context,
        title: String,
        message: String,
        confirmText: String,
        onButtonClick: () -> Unit,
        onClose: (() -> Unit)? = null
    ): AlertDialog? {
        return try {
            // 记录本弹窗上一次按钮点击时间戳（两个按钮共用）
            val lastClickTime = longArrayOf(0L)
            // Both listeners capture the same array, so a click on either button blocks the other
            // button for the interval too.
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .create().apply {
                    // 设置确认按钮（带防误触）
                    setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        confirmText
                    ) { _, _ ->
                        // 检查是否允许点击
                        if (isClickAllowed(lastClickTime[0])) {
                            // The time is recorded before the callback runs, so a repeat click
                            // during onButtonClick is already rejected.
                            lastClickTime[0] = System.currentTimeMillis()
                            onButtonClick()
                            dismiss()
                        } else {
                            LogUtils.d(TAG, "确认按钮点击过于频繁，已忽略")
                        }
                    }

                    // 设置取消按钮（带防误触）
                    setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        "取消"
                    ) { _, _ ->
                        // 检查是否允许点击
                        if (isClickAllowed(lastClickTime[0])) {
                            lastClickTime[0] = System.currentTimeMillis()
                            // The cancel button runs the same onButtonClick as confirm, so the
                            // callback cannot tell which button was pressed.
                            onButtonClick()
                            dismiss()
                        } else {
                            LogUtils.d(TAG, "取消按钮点击过于频繁，已忽略")
                        }
                    }

                    // 设置点击外部不关闭
                    setCanceledOnTouchOutside(false)
                }

            // 显示弹窗
            dialog.show()
            LogUtils.d(TAG, "显示广告关闭弹窗: $title")

            // The returned dialog is already showing.
            dialog
        } catch (e: Exception) {
            // onClose runs only on this failure path, never after a normal button click.
            LogUtils.e(TAG, "显示广告关闭弹窗失败", e)
            // 异常时直接调用关闭回调
            onClose?.invoke()
            null
        }
    }
}
