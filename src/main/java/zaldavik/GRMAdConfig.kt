package zaldavik

/**
 * GRM广告配置
 *
 * @param appId 应用ID
 * @param appName 应用名称
 * @param debug 是否开启调试模式
 * @param supportMultiProcess 是否支持多进程
 * @param allowShowNotify 是否允许显示广告通知
 * @param allowShowPageWhenScreenLock 是否允许在锁屏时显示广告
 * @param directDownloadNetworkType 允许直接下载的网络类型
 * @param themeId 主题样式id
 */
data class GRMAdConfig(
    val appId: String,
    val appName: String,
    val debug: Boolean,
    val supportMultiProcess: Boolean,
    val allowShowNotify: Boolean,
    val allowShowPageWhenScreenLock: Boolean,
    val directDownloadNetworkType: IntArray,
    val themeId: Int
)
