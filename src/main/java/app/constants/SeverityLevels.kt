package app.constants

/**
 * 告警等级
 */
object SeverityLevels {
    /**
     * 紧急
     */
    const val SEVERITY_HIGH = 4

    /**
     * 主要
     */
    const val SEVERITY_MEDIUM = 3

    /**
     * 次要
     */
    const val SEVERITY_LOW = 2
}
