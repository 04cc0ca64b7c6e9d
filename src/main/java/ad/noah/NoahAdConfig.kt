package ad.noah

/**
 * 汇川广告配置
 */
data class NoahAdConfig(
    val appId: String?,
    val debug: Boolean,
    val mediaSecret:String?,
)
