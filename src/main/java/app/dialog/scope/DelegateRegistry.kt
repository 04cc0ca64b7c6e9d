/*
 * Registry contract for Type entries that can be reached by class through findDelegate or by
 * position through indexOfType and getType.
 */
package app.dialog.scope

import com.tortelix.dialogprovider.delegate.BaseDelegate

interface DelegateRegistry {
    fun <T> register(type: Type<T>)
    fun <T> findDelegate(clazz: Class<T>): BaseDelegate<T, *>?
    fun hasType(clazz: Class<*>): Boolean
    fun indexOfType(clazz: Class<*>): Int
    fun <T> getType(index: Int): Type<T>
    fun getSize(): Int
}
