package com.sollazo.ad.tracking.v2

import com.sollazo.ad.tracker.dao.PendingTrackingDao

/**
 * V2 监测上报的持久队列（先存后发）：入队受容量上限约束，失败按退避表重排，超过次数或 TTL 丢弃。
 */
internal class TrackingEventStore(
    val dao: PendingTrackingDao,
    private val configProvider: () -> TrackingV2Config,
) {

    /** 入队；超过容量时先删最早的记录 */
    fun insert(url: String, adId: String?, type: Int, sendId: String, createdAt: Long) {
        val capacity = configProvider().queueCapacity
        val overflow = dao.count() + 1 - capacity
        if (overflow > 0) dao.deleteOldest(overflow)
        dao.insert(
            PendingTrackingEntity(
                id = 0,
                url = url,
                adId = adId.orEmpty(),
                eventType = type,
                sendId = sendId,
                createdAt = createdAt,
                nextAttemptAt = createdAt,
                attemptCount = 0
            )
        )
    }

    fun removeExpired(now: Long, ttlMs: Long) {
        dao.deleteCreatedBefore(now - ttlMs)
    }

    /** 发送中：推迟到 [until] 前不再被取出 */
    fun markInFlight(record: PendingTrackingEntity, until: Long) {
        dao.updateSchedule(record.id, until, record.attemptCount)
    }

    fun remove(id: Long) {
        dao.delete(id)
    }

    /** 失败可重试：次数 +1，按退避表设置下次时间；达到最大次数则删除 */
    fun retry(record: PendingTrackingEntity, now: Long, config: TrackingV2Config) {
        val attempts = record.attemptCount + 1
        if (attempts >= config.maxAttempts || config.backoffMs.isEmpty()) {
            dao.delete(record.id)
            return
        }
        val backoff = config.backoffMs[minOf(attempts - 1, config.backoffMs.size - 1)]
        dao.updateSchedule(record.id, now + backoff, attempts)
    }
}
