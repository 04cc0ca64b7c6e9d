/*
 * Keeps a bounded list of location points with the newest at index 0, dropping the oldest when
 * full. isExpired reads indexes 1 and 0 through firstLocation and lastLocation, so it needs two
 * stored points.
 */
package com.tortelix.imservice.logic.business.location

import java.util.ArrayList
import java.util.Collections

/**
 * 最大长度为MAX_POOL_SIZE的队列，最近的位置总在前面
 */
class LimitDeque {

    var lis: MutableList<LocationBean> = Collections.synchronizedList(ArrayList())

    var MAX_POOL_SIZE = 2

    /**
     * The lock tick times 1000, doubled by the shift; a tick of 5 gives 10000.
     */
    private val expiredTime = (LocationModule.getLockTick() * 1000) shl 1

    /**
     * 将当前运动轨迹点放到头部
     * @param bean LocationBean?
     */
    fun addFirst(bean: LocationBean?) {
        if (bean == null) {
            return
        }
        // Removing the tail before inserting keeps size at most MAX_POOL_SIZE; with 2, only the
        // two newest points remain.
        if (lis.size >= MAX_POOL_SIZE) {
            lis.removeAt(lis.size - 1)
        }
        lis.add(0, bean)
    }

    /**
     * 已经缓存的运动轨迹
     * @return List<LocationBean>?
     */
    val deque: List<LocationBean>?
        get() = lis

    /**
     * 判断是否已经失效
     * @return Boolean
     */
    fun isExpired():Boolean{
        // Fewer than two points counts as expired, which also guards the index-1 read.
        if (size() < 2) {
            return true
        }
        val firstLocation = firstLocation
        val lastLocation = lastLocation
        if (firstLocation != null && lastLocation != null) {
            // With expiredTime 10000, the older point must be under 20000 ms old and the newest
            // under 10000 ms.
            val currentTime = System.currentTimeMillis()
            //较早的点需在两个过期周期内，最新的点需在一个过期周期内
            return currentTime - firstLocation.timeStamp >= (expiredTime shl 1)
                || currentTime - lastLocation.timeStamp >= expiredTime
        }
        return true
    }

    /**
     * 第一个位置
     */
    val firstLocation: LocationBean?
        get() = lis[1]

    /**
     * 最后一个位置
     */
    val lastLocation: LocationBean?
        get() =  lis[0]

    /**
     * 当前点的数量
     * @return Int
     */
    fun size() : Int{
        return lis.size
    }

    /**
     * 是否是空
     * @return Boolean
     */
    fun isEmpty() : Boolean{
        return lis.isEmpty()
    }
}
