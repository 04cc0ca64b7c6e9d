package com.tortelix.dialogprovider.core

import com.tortelix.dialogprovider.delegate.BaseDelegate

/**
 * 对话框类型
 * @param clazz 该类型对应的数据类
 * @param delegate 该类型对应的委托
 *
 * */
internal data class DialogType<T>(
    val clazz: Class<out T>,
    val delegate: BaseDelegate<T, *>
) {
    /**
     * Prints as Type(...) instead of the data class default DialogType(...).
     */
    override fun toString(): String = "Type(clazz=$clazz, delegate=$delegate)"
}
