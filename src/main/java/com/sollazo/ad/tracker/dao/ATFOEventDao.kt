package com.sollazo.ad.tracker.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.sollazo.ad.tracker.entity.ATFOEventEntity

/**
 * 埋点事件表 events 的读写
 */
class ATFOEventDao internal constructor(private val helper: ATFOEventDataBase) {

    companion object {
        internal const val TABLE = "events"
        private const val ORDER_PENDING = "priority DESC, timestamp ASC"
    }

    fun insert(entity: ATFOEventEntity): Long =
        helper.writableDatabase.insert(TABLE, null, toValues(entity))

    internal fun insertAll(db: SQLiteDatabase, entities: List<ATFOEventEntity>) {
        for (entity in entities) {
            db.insert(TABLE, null, toValues(entity))
        }
    }

    fun update(entity: ATFOEventEntity): Int =
        helper.writableDatabase.update(TABLE, toValues(entity), "id = ?", arrayOf(entity.id.toString()))

    fun getEventCount(): Int =
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    /** 按自增 id 升序取最早的 [limit] 条 */
    fun getEventsAscending(limit: Int): List<ATFOEventEntity> =
        query(null, null, "id ASC", limit)

    /**
     * 待上报事件：未判定失败的，或失败后上次上报早于 [retryThreshold] 的；高优先级在前。
     */
    fun getEvents(limit: Int, retryThreshold: Long): List<ATFOEventEntity> =
        query(
            "(reportFail = 0 OR lastReportTime < ?)",
            arrayOf(retryThreshold.toString()),
            ORDER_PENDING,
            limit
        )

    /** 同 [getEvents]，但排除 [excludeIds] 中的事件 */
    fun getEventsExcludingIds(limit: Int, retryThreshold: Long, excludeIds: List<Long>): List<ATFOEventEntity> {
        if (excludeIds.isEmpty()) return getEvents(limit, retryThreshold)
        val placeholders = excludeIds.joinToString(",") { "?" }
        val args = arrayOf(retryThreshold.toString()) + excludeIds.map { it.toString() }
        return query(
            "(reportFail = 0 OR lastReportTime < ?) AND id NOT IN ($placeholders)",
            args,
            ORDER_PENDING,
            limit
        )
    }

    fun deleteByIds(ids: List<Long>): Int {
        if (ids.isEmpty()) return 0
        val placeholders = ids.joinToString(",") { "?" }
        return helper.writableDatabase.delete(TABLE, "id IN ($placeholders)", ids.map { it.toString() }.toTypedArray())
    }

    /** 删除记录时间早于 [before] 的事件，返回删除条数 */
    fun deleteOlderThan(before: Long): Int =
        helper.writableDatabase.delete(TABLE, "timestamp < ?", arrayOf(before.toString()))

    private fun query(selection: String?, args: Array<String>?, orderBy: String, limit: Int): List<ATFOEventEntity> =
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, orderBy, limit.toString()).use { c ->
            val out = ArrayList<ATFOEventEntity>(c.count)
            while (c.moveToNext()) out.add(fromCursor(c))
            out
        }

    private fun toValues(e: ATFOEventEntity) = ContentValues().apply {
        if (e.id != 0L) put("id", e.id)
        put("eventData", e.eventData)
        put("timestamp", e.timestamp)
        put("retryCount", e.retryCount)
        put("reportFail", if (e.reportFail) 1 else 0)
        put("lastReportTime", e.lastReportTime)
        put("priority", e.priority)
        put("isEncrypted", if (e.isEncrypted) 1 else 0)
    }

    private fun fromCursor(c: Cursor) = ATFOEventEntity(
        id = c.getLong(c.getColumnIndexOrThrow("id")),
        eventData = c.getString(c.getColumnIndexOrThrow("eventData")),
        timestamp = c.getLong(c.getColumnIndexOrThrow("timestamp")),
        retryCount = c.getInt(c.getColumnIndexOrThrow("retryCount")),
        reportFail = c.getInt(c.getColumnIndexOrThrow("reportFail")) != 0,
        lastReportTime = c.getLong(c.getColumnIndexOrThrow("lastReportTime")),
        priority = c.getInt(c.getColumnIndexOrThrow("priority")),
        isEncrypted = c.getInt(c.getColumnIndexOrThrow("isEncrypted")) != 0
    )
}
