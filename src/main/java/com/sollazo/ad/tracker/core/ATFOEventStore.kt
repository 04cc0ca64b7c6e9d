/*
 * Runs each event-database operation through runWithRebuild, which catches exceptions, reports
 * them, and returns null so the public methods can substitute 0, an empty list or false. A failure
 * with a SQLiteDatabaseCorruptException anywhere in its cause chain makes runWithRebuild delete
 * the database files and retry the operation once. A generation counter is read before each
 * attempt and compared under a mutex, so concurrent callers that hit the same corruption delete
 * the files only once.
 */
package com.sollazo.ad.tracker.core

import android.content.Context
import android.database.sqlite.SQLiteDatabaseCorruptException
import com.sollazo.ad.tracker.dao.ATFOEventDataBase
import com.sollazo.ad.tracker.entity.ATFOEventEntity
import com.sollazo.ad.utils.LogUtils
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 事件存储封装
 *
 *   - 事件写入 atfo_event_database 数据库
 *   - public API 内部捕获 SQLiteDatabaseCorruptException：
 *       删除数据库文件 → 下次 DB 访问时重建 → 重试一次，仍失败则返回安全默认值
 */
class ATFOEventStore(private val appContext: Context) {

    companion object {
        private const val TAG = "ATFOEventStore"
        private const val DB_NAME = "atfo_event_database"
    }

    private val rebuildMutex = Mutex()

    /**
     * Rises only after the files are deleted without error, so a failed deletion leaves it
     * unchanged and a later caller can try again.
     */
    @Volatile
    private var rebuildGeneration = 0L

    /**
     * Not cached: every access goes back through getInstance, so the retry after resetInstance
     * does not reuse the old instance held here.
     */
    private val db: ATFOEventDataBase
        get() = ATFOEventDataBase.getInstance(appContext)

    /**
     * Walks the whole cause chain because the corrupt-database exception may arrive wrapped in
     * another exception.
     */
    private fun isCorruption(e: Throwable?): Boolean {
        var cur: Throwable? = e
        while (cur != null) {
            if (cur is SQLiteDatabaseCorruptException) return true
            cur = cur.cause
        }
        return false
    }

    private suspend fun rebuildDatabase(seenGeneration: Long) = rebuildMutex.withLock {
        // For example, two callers both read 0 and both fail; the first deletes the files and
        // raises the counter to 1, so the second sees 1 ≠ 0 and returns without deleting again.
        if (rebuildGeneration != seenGeneration) return@withLock
        try {
            ATFOEventDataBase.resetInstance()
            val dbFile = appContext.getDatabasePath(DB_NAME)
            appContext.deleteDatabase(DB_NAME)
            File(dbFile.path + "-wal").delete()
            File(dbFile.path + "-shm").delete()
            rebuildGeneration++
            LogUtils.d(TAG, "坏库已删除，等待下次访问重建")
        } catch (e: Exception) {
            LogUtils.e(TAG, "删除坏库失败: ${e.message}")
        }
    }

    private suspend fun <T> runWithRebuild(opName: String, block: suspend () -> T): T? {
        // Read before the attempt, so a rebuild finished by another caller in the meantime is
        // detected in rebuildDatabase.
        val seenGeneration = rebuildGeneration
        return try {
            block()
        } catch (e: Exception) {
            if (isCorruption(e)) {
                LogUtils.e(TAG, "$opName 检测到 DB 损坏，删除并重建: ${e.message}")
                ATFOCounterReporter.reportSdkError(
                    "EVENT_DB_CORRUPT",
                    "ATFOEventStore $opName: ${e.message ?: "unknown"}"
                )
                rebuildDatabase(seenGeneration)
                // The retry runs whether the rebuild ran, was skipped, or failed, and a second
                // failure is only reported, never rebuilt again.
                try {
                    block()
                } catch (e2: Exception) {
                    LogUtils.e(TAG, "$opName 重建后仍失败: ${e2.message}")
                    ATFOCounterReporter.reportSdkError(
                        "EVENT_DB_OP_FAIL",
                        "ATFOEventStore $opName after rebuild: ${e2.message ?: "unknown"}"
                    )
                    null
                }
            } else {
                LogUtils.e(TAG, "$opName 失败: ${e.message}")
                ATFOCounterReporter.reportSdkError(
                    "EVENT_DB_OP_FAIL",
                    "ATFOEventStore $opName: ${e.message ?: "unknown"}"
                )
                null
            }
        }
    }

    /** 当前事件总数，损坏/异常返回 0 */
    suspend fun count(): Int =
        runWithRebuild("count") { db.eventDao().getEventCount() } ?: 0

    /** 按升序拉取最多 limit 条事件，损坏/异常返回空列表 */
    suspend fun fetchAscending(limit: Int): List<ATFOEventEntity> =
        runWithRebuild("fetchAscending") { db.eventDao().getEventsAscending(limit) } ?: emptyList()

    /** 事务性批量插入，损坏/异常返回 false */
    suspend fun insertAll(events: List<ATFOEventEntity>): Boolean =
        if (events.isEmpty()) true
        else runWithRebuild("insertAll") { db.insertAllInTransaction(events); true } ?: false

    /** 按主键批量删除事件。损坏/异常返回 false */
    suspend fun deleteByIds(ids: List<Long>): Boolean =
        if (ids.isEmpty()) true
        else runWithRebuild("deleteByIds") { db.eventDao().deleteByIds(ids); true } ?: false

    /** 删除早于 before 的事件，损坏/异常返回 0 */
    suspend fun deleteOlderThan(before: Long): Int =
        runWithRebuild("deleteOlderThan") { db.eventDao().deleteOlderThan(before) } ?: 0

}
