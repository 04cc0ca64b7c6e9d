/*
 * Read-write delegate: adds setValue to ValueGetter, so a var property can delegate to it.
 */
package property.delegate

import kotlin.reflect.KProperty

interface ValueDelegate<T, V> : ValueGetter<T, V> {
    override operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
