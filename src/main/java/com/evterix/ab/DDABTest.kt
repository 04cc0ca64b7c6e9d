/*
 * Keeps A/B experiment entities in a map keyed by experiment key, filled from a local JSON file
 * and incrementally updated from the rhea/incre/divert endpoint. loadLocal reads the file
 * synchronously at start, while refresh reads it on a worker thread and also requests changes
 * since lastUpdateTime for the current city. A successful non-empty response is merged into the
 * map and written to the file; an empty one clears everything. All map writes hold the write lock,
 * and isExperimentActive reads under the read lock.
 */
package com.evterix.ab

import com.tortelix.imservice.util.ThreadManager
import com.tortelix.order.service.data.api.response.BaseEntity
import com.evterix.ab.entity.ABResultData
import com.evterix.ab.entity.ABTestData
import com.evterix.ab.entity.ABTestEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.DiDaApplicationLike
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import app.report.AppLogger
import app.store.ConfigFileStore
import java.util.concurrent.locks.ReentrantReadWriteLock

class DDABTest {

    private val storage = ConfigFileStore(DiDaApplicationLike.context)
    /**
     * Replaced by a new map reference on each server merge, so readers take the read lock to see a
     * consistent map.
     */
    private var entities = HashMap<String, ABTestEntity>()
    /**
     * Scratch map for the server merge: a copy of entities that is pruned and filled, then becomes
     * entities.
     */
    private var backup = HashMap<String, ABTestEntity>()
    private val lock = ReentrantReadWriteLock()
    private val exposureCache = ExposureCache()

    var loaded = false
    /**
     * Sent as baseTime; an empty or null value falls back to the epoch string before the request.
     */
    private var lastUpdateTime: String? = "1970-01-01 00:00:00"
    private var cityId: Int = 0 // 记录上次获取的cityId，以便在城市切换时更新数据

    companion object {
        val instance: DDABTest by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DDABTest() }
    }

    fun reportExpGroup(expGroupId: Int) {
        val keyValue = hashMapOf<String, Any>()
        keyValue["expGroupId"] = expGroupId
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "RheaABEvent", keyValue)
    }

    fun reset() {
        lock.writeLock().lock()
        try {
            lastUpdateTime = ""
            storage.clear()
            entities.clear()
            exposureCache.clear()
            loaded = false
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * Drops type 1 entries from backup whose key is absent from the latest list; e.g. backup {A,
     * B}, both type 1, and a list holding only A leaves {A}. A null list removes every type 1
     * entry.
     */
    private fun pruneMissingEntries(abInfo: List<ABTestEntity?>?) {
        val latestKeys = mutableListOf<String>().apply {
            abInfo?.forEach { entity ->
                entity?.key?.takeIf { it.isNotEmpty() }?.let { add(it) }
            }
        }

        val iterator = backup.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            if (value.type == 1 && key !in latestKeys) {
                iterator.remove()
            }
        }
    }

    /**
     * Copies the entity out under the read lock and releases it before reporting, so tracking
     * never runs while the lock is held.
     */
    fun isExperimentActive(key: String): Boolean {
        lock.readLock().lock()
        val experiment = try {
            entities[key]
        } finally {
            lock.readLock().unlock()
        }

        experiment?.let { entity ->
            val start = entity.on
            val end = entity.off
            val now = System.currentTimeMillis()
            // Inclusive window compared with currentTimeMillis, so on and off are epoch
            // milliseconds; with on=1000 and off=2000, now=2000 still counts as active.
            if (now in start..end) {
                // Only entities with fulled 0 are reported; if the tracker is not initialised, the
                // id is stored on the application instead.
                if (entity.fulled == 0) {
                    if (DiDaApplicationLike.hasInitTracker){
                        reportExpGroup(entity.id)
                    }else{
                        DiDaApplicationLike.unReportedRheaTrackerEventId = entity.id
                    }
                }else{
                    AppLogger.info("全量实验","不上报埋点:${entity.id}")
                }
                return true
            }
        }

        return false
    }

    private fun fetchFromServer() {
        if (!DynamicConfigManager.getInstance().config.rhea_update_enable) return

        // City 0 is used when no location is cached; a change from the city of the last successful
        // fetch blanks lastUpdateTime so the request sends the epoch base time.
        val cityId = LocationManager.getInstance().getCachedLocation()?.let {
            LocationManager.getBaiduCityIdByName(it.cityName)
        } ?: 0
        if (cityId != this.cityId) {
            lastUpdateTime = ""
        }
        if (lastUpdateTime.isNullOrEmpty()) {
            lastUpdateTime = "1970-01-01 00:00:00"
        }
        val params = HashMap<String, String>().apply {
            put("userCid", UserManager.getCid())
            put("cityId", cityId.toString())
            put("baseTime", lastUpdateTime ?: "1970-01-01 00:00:00")
        }
        ChannelHelper.getInstance().postAsync("rhea/incre/divert", params,
            object : NetClient.ResultCallback<ABResultData>() {
                override fun onResponse(resp: ABResultData?) {
                    if (resp?.isSuccess() == true) {
                        val data = resp.data
                        val abInfos = data?.abInfo
                        if (abInfos.isNullOrEmpty()) {
                            // 空数据，清理所有缓存
                            reset()
                        } else {
                            applyDataAsync(data)
                        }
                        // Set on the network callback, possibly before the worker-thread merge in
                        // applyDataAsync finishes; a null server time leaves an empty value, so
                        // the next request sends the epoch.
                        lastUpdateTime = data?.time ?: ""
                        this@DDABTest.cityId = cityId
                    }
                }

                override fun onFail(entity: BaseEntity?) {
                    // Server code 170005 skips the default failure handling.
                    if (entity?.code != 170005)
                        super.onFail(entity)
                }

                override fun onNetError(e: Exception?) {
                    super.onNetError(e)
                }
            })
    }

    /**
     * The worker-thread cache load and the network request have no ordering between them; both
     * write through applyData under the write lock.
     */
    fun refresh() {
        loadCachedDataAsync()
        fetchFromServer()
    }

    /**
     * Synchronous startup read with its duration logged; an exception is printed and swallowed,
     * keeping whatever was loaded so far.
     */
    fun loadLocal() {
        try {
            val start = System.currentTimeMillis()
            parseCache()
            val end = System.currentTimeMillis()
            AppLogger.info("启动加载数据时间", "时间:${end - start}")
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Applies the file in overwrite-only mode: keys from the file replace or add entries, and none
     * are removed.
     */
    private fun loadCachedDataAsync() = ThreadManager.execute {
        storage.readJson().takeIf { it.isNotEmpty() }?.let { json ->
            applyData(GsonUtil.fromJson(json, ABTestData::class.java), false)
        }
    }

    private fun parseCache() {
        storage.readJson().takeIf { it.isNotEmpty() }?.let { json ->
            val abInfo = GsonUtil.fromJson(json, ABTestData::class.java)?.abInfo
            lock.writeLock().lock()
            try {
                abInfo?.forEach { item ->
                    item?.key?.takeIf { it.isNotEmpty() }?.let { entities[it] = item }
                }
            } finally {
                lock.writeLock().unlock()
            }
        }
    }

    /**
     * With saveCache the map is rebuilt: type 0 entries are replaced by the incoming type 0 set,
     * type 1 entries survive only if still listed, and incoming type 1 entries are not inserted,
     * so a kept one keeps its old value. E.g. map {A type0, B type1, C type1} with response [D
     * type0, B type1] gives {old B, D}.
     */
    private fun applyData(data: ABTestData?, saveCache: Boolean) {
        lock.writeLock().lock()
        try {
            if (saveCache) {
                backup = HashMap(entities)

                // 最新的实验数据非空时，先移除 backup 中 type = 0 的数据
                if (!data?.abInfo.isNullOrEmpty()) {
                    pruneGroupEntries()
                }

                data?.abInfo?.forEach { entity ->
                    if (entity?.type != 0) return@forEach
                    val key = entity.key ?: return@forEach
                    if (key.isNotEmpty()) {
                        backup[key] = entity
                    }
                }

                pruneMissingEntries(data?.abInfo)

                // backup and entities now share one map; the next merge copies entities into a
                // fresh backup before changing it.
                entities = backup
            } else {
                data?.abInfo?.forEach { item ->
                    item?.key?.takeIf { it.isNotEmpty() }?.let { entities[it] = item }
                }
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    private fun pruneGroupEntries() {
        val iterator = backup.entries.iterator()
        while (iterator.hasNext()) {
            val (_, value) = iterator.next()
            if (value.type == 0) {
                iterator.remove()
            }
        }
    }

    fun forceFetch() {
        fetchFromServer()
    }

    /**
     * Persists the raw server response, not the merged map, so a later file load only overwrites
     * with that response's entries.
     */
    private fun applyDataAsync(data: ABTestData?) = ThreadManager.execute {
        data?.let {
            applyData(it, true)
            GsonUtil.objectToJson(it)?.let { json -> storage.writeJson(json) }
        }
    }
}
