/*
 * Read-only delegate contract: contravariant in the receiver, covariant in the value.
 */
package property.delegate

import kotlin.SinceKotlin
import kotlin.reflect.KProperty

@SinceKotlin("1.4")
interface ReadOnlyDelegate<in T, out D> {
    operator fun getValue(thisRef: T, property: KProperty<*>): D
}
