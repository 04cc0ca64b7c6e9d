/*
 * Stores dialog types in a list, in registration order, and answers TypeRegistry lookups by
 * scanning it; capacity only sizes the default list.
 */
package com.tortelix.dialogprovider.core

import com.tortelix.dialogprovider.delegate.BaseDelegate

internal open class MutableTypes(
    open val capacity: Int = 0,
    open val types: MutableList<DialogType<*>> = ArrayList(capacity)
) : TypeRegistry {
    // 查找最后一个匹配的 delegate（后注册的优先）
    @Suppress("UNCHECKED_CAST")
    override fun <T> findDelegate(clazz: Class<T>): BaseDelegate<T, *>? {
        // Scans from the end, so if one class is registered twice, the later delegate wins.
        val type = types.lastOrNull { it.clazz == clazz }
        return type?.delegate as BaseDelegate<T, *>?
    }

    override fun unregister(clazz: Class<*>) = types.removeAll { it.clazz == clazz }

    // 先找完全相同的类型，找不到时再找第一个可赋值的父类型
    override fun indexOfType(clazz: Class<*>): Int {
        types.indexOfFirst { it.clazz == clazz }.let { if (it != -1) return it }
        // Falls back to the first entry whose class is a supertype of clazz; returns -1 when there
        // is none.
        return types.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
    }

    override fun <T> register(type: DialogType<T>) {
        types.add(type)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getType(index: Int): DialogType<T> = types[index] as DialogType<T>
    override fun getSize(): Int = types.size
}
