package app.passenger.home.navigation

import com.belralor.booking.entity.dynamic_config.ConfigDynamic

/**
 * 乘客雷达配置管理类
 */
object PassengerRadarConfig {

    // 雷达功能状态缓存
    private var cachedRadarState = -1 // -1: 未初始化, 1: 开启

    /**
     * 获取缓存的乘客雷达功能状态
     * @return 缓存的状态值，-1 表示尚未初始化
     */
    fun getRadarState(): Int {
        return cachedRadarState
    }

    /**
     * 检查乘客雷达功能是否开启
     * @return true: 开启, false: 关闭
     */
    fun isPassengerRadarEnabled(): Boolean {
        // 如果缓存未初始化，从动态配置中获取
        if (cachedRadarState == -1) {
            // Config is read only while the cache holds -1, so a config value of -1 is fetched
            // again on every call.
            cachedRadarState = ConfigDynamic.getInstance().configm.getisGotoPassengerRadarPage()
        }
        return cachedRadarState == 1
    }
    
    /**
     * 设置乘客雷达功能状态
     * @param state 1: 开启, 其他: 关闭
     */
    fun setRadarState(state: Int) {
        // Overrides the config value; passing -1 forces a fresh config read on the next check.
        cachedRadarState = state
    }
}
