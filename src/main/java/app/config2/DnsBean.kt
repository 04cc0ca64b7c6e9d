package app.config2

/**
 * One cached HTTPDNS answer: when it was resolved, the address, and failed health checks since.
 */
data class DnsBean(var startTime: Long, var ipAddress: String) {
    var failNum: Int = 0
}
