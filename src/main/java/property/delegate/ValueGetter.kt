/*
 * Getter-only delegate contract, invariant in both the receiver and the value type.
 */
package property.delegate

import kotlin.reflect.KProperty

interface ValueGetter<T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
