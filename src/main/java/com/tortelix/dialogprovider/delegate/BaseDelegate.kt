package com.tortelix.dialogprovider.delegate

import android.app.Dialog
import androidx.fragment.app.FragmentActivity

/**
 * 对话框委托基类
 *
 * 所有对话框都需要继承此类以实现统一的生命周期管理
 * 提供对话框展示、销毁、数据绑定等核心功能
 *
 * @param T 对话框关联的数据类型，对应注册时的 clazz 参数
 * @param D 对话框类型
 *
 * */
abstract class BaseDelegate<T, D> : Comparable<BaseDelegate<T, D>> {
    // 当前委托所在的 FragmentActivity
    var activity: FragmentActivity? = null

    // 委托的别名
    var alias: String? = null

    // 对话框实例，可能为 null（由外部添加时为 null，内部调用 ensureDialog 后创建）
    var dialog: D? = null

    // 对话框绑定的数据
    var data: T? = null
        /**
         * Only setData and reset change data.
         */
        private set

    // 对话框关闭时的回调
    var onDismiss: (() -> Unit)? = null

    // 对话框关闭后的回调
    var afterDismiss: (() -> Unit)? = null

    // 计算优先级的抽象方法
    /**
     * 计算对话框的优先级
     * @return 优先级值
     */
    abstract fun computePriority(): Int

    /**
     * 获取对话框的优先级
     * @return 优先级值
     */
    val priority: Int
        get() = computePriority()

    // 处理关闭对话框
    /** 处理对话框关闭 */
    abstract fun dismiss2()

    // 处理展示对话框
    /** 处理对话框展示 */
    abstract fun show3()

    /**
     * 设置对话框绑定的数据
     * @param data 对话框数据，不为 null
     */
    @Suppress("UNCHECKED_CAST")
    fun setData(data: Any) {
        // The unchecked cast does not check the type here; a wrong type fails later where data is
        // used as T.
        this.data = data as T
    }

    /**
     * 重置委托状态
     */
    fun reset() {
        this.dialog = null
        // Returning false keeps data, so a later ensureDialog can rebuild the dialog.
        if (shouldClearData()){
            data = null
        }

        // afterDismiss survives reset; only onDismiss is cleared.
        onDismiss = null
    }

    /** 是否在reset()中清空data*/
    open fun shouldClearData(): Boolean {
        return true
    }

    /**
     * 创建新的对话框实例
     * 此方法在 ensureDialog 中调用
     * @param data 对话框数据，不为 null
     * @return 新创建的对话框实例，可能为 null
     */
    abstract fun newDialog(data: T): D?

    /**
     * 绑定数据到对话框
     * 此方法在 refresh 中调用
     * @param dialog 对话框实例，不为 null
     * @param data 对话框数据，可能为 null
     */
    abstract fun bindData(dialog: D, data: T?)

    /**
     * 比较两个委托的优先级
     * @param other 另一个委托
     * @return 优先级差值，负数表示当前委托的优先级值更小
     */
    override fun compareTo(other: BaseDelegate<T, D>): Int {
        // Priority is recomputed on each comparison, so ordering follows current state.
        return this.priority - other.priority
    }

    /**
     * 确保对话框实例存在
     * 如果 dialog 为 null，则调用 newDialog 创建
     */
    fun ensureDialog() {
        if (dialog == null) {
            // With data null, dialog stays null and the next call tries again.
            val newDialog = data?.let { newDialog(it) }
            dialog = newDialog
            // Dismiss hooks are attached only to an instance created here, not to one assigned
            // from outside.
            if (newDialog is Dialog) {
                newDialog.setOnDismissListener {
                    // onDismiss always runs before afterDismiss.
                    onDismiss?.invoke()
                    afterDismiss?.invoke()
                }
            } else if (newDialog is DialogProviderListener) {
                newDialog.setDismissLister {
                    onDismiss?.invoke()
                    afterDismiss?.invoke()
                }
            }
        }
    }

    /**
     * 刷新对话框显示
     * 如果 dialog 不为 null，则调用 bindData 重新绑定数据
     */
    fun refresh() {
        // Does nothing until ensureDialog has created a dialog.
        this.dialog?.let { bindData(it, data) }
    }

    /**
     * 是否允许此委托参与调度
     *
     * 默认为 `true`，表示参与调度
     *
     * `true` — 允许在队列中排队及展示；`false` — 完全屏蔽该委托，本次调度跳过
     */
    var isEnabled: Boolean = true
}
