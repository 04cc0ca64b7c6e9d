/*
 * Holds the text pieces and status codes for the prompt shown when location services are off.
 */
package app.location.text

/**
 * 定位相关文案常量
 */
object LocationTextConstants {
    
    // 完整提示文案
    const val locationDisabledFullMessage = "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议去开启权限"
    
    // 提示文案常量
    const val locationDisabledPrefix = "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议"
    /**
     * Appending this to locationDisabledPrefix gives exactly locationDisabledFullMessage.
     */
    const val goEnablePermission = "去开启权限"
    const val tryOtherOption = "你可以尝试"
    const val switchToOtherRegion = "切换至其他区域"
    
    // 状态常量
    const val STATUS_NONE = 0
    const val STATUS_ENABLED = 1
    const val STATUS_DISABLED = 2
}
