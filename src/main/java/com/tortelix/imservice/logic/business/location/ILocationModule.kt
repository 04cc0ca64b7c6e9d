package com.tortelix.imservice.logic.business.location

import com.evterix.didamap.entity.LatLng

/**
 * Both setModeDuration rates are in seconds. The report mode, order id and cid arguments all
 * accept null.
 */
interface ILocationModule {

    /**
     * 设置上传间隔，单位秒
     */
    fun setModeDuration(escortRate: Long, superRate: Long)

    /**
     * 设置位置上报模式
     * @param mode 上报模式
     */
    fun setReportMode(mode: LocationModule.ReportMode?)

    /**
     * 设置上报位置时使用的 order id
     */
    fun setReportOrderId(orderId: String?)

    /**
     * 开启本地位置上报
     */
    fun startLocation()

    /**
     * 关闭位置上报
     */
    fun stopLocTask(shouldCheckVerify : Boolean)


    /**
     * Each added listener should be passed to removePositionListener once it no longer needs
     * updates.
     */
    fun addPositionListener(listener: PositionListener)

    fun removePositionListener(listener: PositionListener)

    /**
     * 是否正在上报位置
     */
    fun isReportingLocation(): Boolean

    /**
     * 获取对应 cid 上次保存的经纬度
     *
     *  @param cid
     */
    fun getLastLocationByCid(cid: String?): LocationBean?

    /**
     * 获取对应 id 上次保存的经纬度
     */
    fun getLastLatLngByCid(cid: String?): LatLng?

    /**
     * 获取对应 id 第一次保存的经纬度
     */
    fun getFirstLatLngByCid(cid: String?): LatLng?

    /**
     * 只获取缓存
     * @param cacheSid  业务type+orderId
     * @param rideId 行程id
     * @param lastPositionCallback 缓存结果回调
     */
    fun getLastCachePosition(
        cacheSid: String?,
        rideId: Long?,
        lastPositionCallback: LocationModule.LastPositionCallback?
    )
}
