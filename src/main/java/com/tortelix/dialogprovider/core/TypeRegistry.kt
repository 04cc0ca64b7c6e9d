/*
 * Declares the lookup, registration, removal and index access that MutableTypes implements over
 * its list of DialogType entries.
 */
package com.tortelix.dialogprovider.core

import com.tortelix.dialogprovider.delegate.BaseDelegate

internal interface TypeRegistry {
    fun <T> findDelegate(clazz: Class<T>): BaseDelegate<T, *>?
    fun unregister(clazz: Class<*>): Boolean
    fun indexOfType(clazz: Class<*>): Int
    fun <T> register(type: DialogType<T>)
    fun <T> getType(index: Int): DialogType<T>
    fun getSize(): Int
}
