package com.sollazo.ad.tracker.dao

import android.content.ContentValues
import com.sollazo.ad.tracking.v2.PendingTrackingEntity

/**
 * V2 监测上报待发队列表 pending_tracking 的读写
 */
class PendingTrackingDao internal constructor(private val helper: ATFOEventDataBase) {

    companion object {
        internal const val TABLE = "pending_tracking"
    }

    fun insert(entity: PendingTrackingEntity): Long =
        helper.writableDatabase.insert(TABLE, null, ContentValues().apply {
            if (entity.id != 0L) put("id", entity.id)
            put("url", entity.url)
            put("adId", entity.adId)
            put("eventType", entity.eventType)
            put("sendId", entity.sendId)
            put("createdAt", entity.createdAt)
            put("nextAttemptAt", entity.nextAttemptAt)
            put("attemptCount", entity.attemptCount)
        })

    /** 到期（nextAttemptAt ≤ now）的记录，按下次时间升序 */
    fun loadDue(now: Long, limit: Int): List<PendingTrackingEntity> =
        helper.readableDatabase.query(
            TABLE, null, "nextAttemptAt <= ?", arrayOf(now.toString()), null, null,
            "nextAttemptAt ASC", limit.toString()
        ).use { c ->
            val out = ArrayList<PendingTrackingEntity>(c.count)
            while (c.moveToNext()) {
                out.add(
                    PendingTrackingEntity(
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                        url = c.getString(c.getColumnIndexOrThrow("url")),
                        adId = c.getString(c.getColumnIndexOrThrow("adId")),
                        eventType = c.getInt(c.getColumnIndexOrThrow("eventType")),
                        sendId = c.getString(c.getColumnIndexOrThrow("sendId")),
                        createdAt = c.getLong(c.getColumnIndexOrThrow("createdAt")),
                        nextAttemptAt = c.getLong(c.getColumnIndexOrThrow("nextAttemptAt")),
                        attemptCount = c.getInt(c.getColumnIndexOrThrow("attemptCount"))
                    )
                )
            }
            out
        }

    fun updateSchedule(id: Long, nextAttemptAt: Long, attemptCount: Int): Int =
        helper.writableDatabase.update(TABLE, ContentValues().apply {
            put("nextAttemptAt", nextAttemptAt)
            put("attemptCount", attemptCount)
        }, "id = ?", arrayOf(id.toString()))

    fun delete(id: Long): Int = helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))

    fun deleteCreatedBefore(before: Long): Int =
        helper.writableDatabase.delete(TABLE, "createdAt < ?", arrayOf(before.toString()))

    fun count(): Int =
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    /** 删除最早入队的 [n] 条 */
    fun deleteOldest(n: Int): Int =
        helper.writableDatabase.delete(
            TABLE, "id IN (SELECT id FROM $TABLE ORDER BY createdAt ASC LIMIT ?)", arrayOf(n.toString())
        )
}
