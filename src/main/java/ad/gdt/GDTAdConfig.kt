package ad.gdt

/**
 * 优量汇广告配置
 */
data class GDTAdConfig(
    val appId: String,
    val debug: Boolean,
    val name: String,
    val enableLocationAcquisition: Boolean,
    val enablePermissionCheck: Boolean,
    val enableVideoPlayPolicy: Int,
    val enablePersonalizedAd: Boolean,
    val channel: Int,
)
