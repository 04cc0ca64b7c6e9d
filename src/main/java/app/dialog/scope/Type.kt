/*
 * Value pair of a class and its delegate; equality compares both fields.
 */
package app.dialog.scope

import com.tortelix.dialogprovider.delegate.BaseDelegate

data class Type<T>(
    val clazz: Class<out T>,
    val delegate: BaseDelegate<T, *>
)
