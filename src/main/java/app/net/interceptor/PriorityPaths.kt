package app.net.interceptor

/**
 * Encoded request paths that PriorityAssigner gives priority 0 or 1. No path is listed yet, so
 * every request without a Priority annotation gets PriorityAssigner.DEFAULT_PRIORITY.
 */
object PriorityPaths {

    private val priority0: Set<String> = emptySet()

    private val priority1: Set<String> = emptySet()

    @JvmStatic
    fun priority0Paths(): Set<String> = priority0

    @JvmStatic
    fun priority1Paths(): Set<String> = priority1
}
