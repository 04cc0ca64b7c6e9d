/*
 * Holds one value and wraps each assignment in two hooks: beforeChange can veto it, and
 * afterChange runs only after the value is stored.
 */
package property.delegate

import kotlin.reflect.KProperty

abstract class ObservableValue<V>(initialValue: V):
    ValueDelegate<Any?, V> {
    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value

        // A veto returns before the store, so afterChange never sees a rejected value.
        if (!beforeChange(property, oldValue, value)) {
            return
        }

        this.value = value

        // oldValue was captured before the overwrite.
        afterChange(property, oldValue, value)
    }

    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }
}
