/*
 * Process-wide map that hands an int from one place to another by string key; null or blank keys
 * are ignored on write and read as 0.
 */
package app.util2

/**
 * 用于传递int值
 */
object StringIntCache {

    @JvmField
    var valuesByKey: MutableMap<String, Int> = mutableMapOf()

    fun put(value: Int, key: String?) {
        key?.takeUnless { it.isBlank() }
            ?.let {
                valuesByKey[it] = value
            }
    }

    /**
     * 仅获取缓存
     */
    fun getValue(key: String?): Int {
        return key?.takeUnless { it.isBlank() }
            ?.let {
                // A missing key also yields 0, so a stored 0 cannot be told apart from an absent
                // one.
                valuesByKey[it]
            } ?: 0
    }

    /**
     * 获取缓存的同时，清除所有缓存
     */
    fun takeValue(key: String? = ""): Int {
        return key?.takeUnless { it.isBlank() }
            ?.let {
                val res = getValue(it)
                // Clears every key, not only this one; with the default empty key nothing is
                // cleared and 0 is returned.
                valuesByKey.clear()
                res
            } ?: 0
    }

    fun clear() {
        valuesByKey.clear()
    }
}
