package ad.noah

import java.lang.reflect.Modifier

object NestedMapFinder {
    @JvmStatic
    fun findMapWithKey(visited: MutableMap<Int, Int>, key: String, finder: NestedMapFinder, value: Any?, depth: Int): Map<*, *>? {
        // 限制递归深度
        if (value == null || depth <= 0) return null
        if (value is String || value is Number || value is Boolean) return null
        val id = System.identityHashCode(value)
        // Identity hashes map to the depth left when an object was searched; it is searched again
        // only with more depth left, which stops cycles and repeat visits within one search.
        if ((visited[id] ?: 0) >= depth) return null
        visited[id] = depth
        if (value is Map<*, *>) {
            // 两种方式都要尝试
            val mapByStr = value as Map<Any?, *>
            // A map matches by the string key or its integer form, so "5" also finds a map keyed
            // by Int 5.
            if (mapByStr.containsKey(key) || mapByStr.containsKey(key.toIntOrNull())) {
                return mapByStr
            }
            for (v in value.values) {
                finder.findMapWithKey(visited, key, finder, v, depth - 1)?.let { return it }
            }
        }
        // 递归 Iterable
        if (value is Iterable<*>) {
            for (v in value) {
                finder.findMapWithKey(visited, key, finder, v, depth - 1)?.let { return it }
            }
        }
        // 递归 Array
        val cls = value.javaClass
        // Only object arrays are walked here; primitive arrays fail this check.
        if (cls.isArray && value is Array<*>) {
            for (v in value) {
                finder.findMapWithKey(visited, key, finder, v, depth - 1)?.let { return it }
            }
        }
        // 反射遍历字段（避免反射 setAccessible 抛错）
        var clazz: Class<*>? = cls
        // Declared fields of each superclass are scanned, stopping before Object.
        while (clazz != null && clazz != Any::class.java) {
            for (f in clazz.declaredFields) {
                if (Modifier.isStatic(f.modifiers)) continue
                // A field that cannot be opened or read is skipped so the rest of the search goes
                // on.
                try {
                    f.isAccessible = true
                    val fv = f.get(value)
                    finder.findMapWithKey(visited, key, finder, fv, depth - 1)?.let { return it }
                } catch (_: Throwable) {
                    // ignore
                }
            }
            clazz = clazz.superclass
        }
        return null
    }
}
