package property.delegate

import kotlin.reflect.KProperty

/**
 * Holds no value until the first set; a get before that throws IllegalStateException naming the property.
 */
class NotNullDelegate<T> : ValueDelegate<Any?, T> {
    private var value: Any? = null
    private var initialized = false

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!initialized) {
            throw IllegalStateException("Property ${property.name} should be initialized before get.")
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        initialized = true
    }
}
