/*
 * Factories that return ValueDelegate instances; observable and vetoable subclass ObservableValue
 * and route one of its hooks to the caller's lambda.
 */
package property.delegate

import kotlin.reflect.KProperty

object ObservableDelegates {

    fun <T> createDelegate(): ValueDelegate<Any?, T> {
        return NotNullDelegate()
    }

    /**
     * onChange runs after every assignment, even when the new value equals the old one.
     */
    fun <T> observable(initialValue: T, onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Unit): ValueDelegate<Any?, T> =
        object : ObservableValue<T>(initialValue) {
            override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
                onChange(property, oldValue, newValue)
        }

    /**
     * When onChange returns false, the assignment is dropped and the old value stays.
     */
    fun <T> vetoable(
        initialValue: T,
        onChange: (property: KProperty<*>, oldValue: T, newValue: T) -> Boolean
    ): ValueDelegate<Any?, T> =
        object : ObservableValue<T>(initialValue) {
            override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T) =
                onChange(property, oldValue, newValue)
        }
}
