package com.sollazo.ad.tracker.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sollazo.ad.tracker.entity.ATFOEventEntity

/**
 * 埋点本地库 atfo_event_database（单例）：表 events 存待上报事件
 */
class ATFOEventDataBase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    companion object {
        private const val DB_NAME = "atfo_event_database"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: ATFOEventDataBase? = null

        fun getInstance(context: Context): ATFOEventDataBase = instance ?: synchronized(this) {
            instance ?: ATFOEventDataBase(context).also { instance = it }
        }

        /** 关闭并丢弃当前实例（删库重建前调用），下次 [getInstance] 重新打开 */
        fun resetInstance() {
            synchronized(this) {
                instance?.close()
                instance = null
            }
        }
    }

    private val eventDao = ATFOEventDao(this)

    fun eventDao(): ATFOEventDao = eventDao

    private val trackingDao = PendingTrackingDao(this)

    fun trackingDao(): PendingTrackingDao = trackingDao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${ATFOEventDao.TABLE} (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "eventData TEXT NOT NULL, " +
                "timestamp INTEGER NOT NULL, " +
                "retryCount INTEGER NOT NULL DEFAULT 0, " +
                "reportFail INTEGER NOT NULL DEFAULT 0, " +
                "lastReportTime INTEGER NOT NULL DEFAULT 0, " +
                "priority INTEGER NOT NULL DEFAULT 1, " +
                "isEncrypted INTEGER NOT NULL DEFAULT 1)"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${PendingTrackingDao.TABLE} (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "url TEXT NOT NULL, " +
                "adId TEXT NOT NULL, " +
                "eventType INTEGER NOT NULL, " +
                "sendId TEXT NOT NULL, " +
                "createdAt INTEGER NOT NULL, " +
                "nextAttemptAt INTEGER NOT NULL, " +
                "attemptCount INTEGER NOT NULL)"
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS index_pending_tracking_nextAttemptAt ON ${PendingTrackingDao.TABLE} (nextAttemptAt)")
        db.execSQL("CREATE INDEX IF NOT EXISTS index_pending_tracking_createdAt ON ${PendingTrackingDao.TABLE} (createdAt)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** 一个事务内批量写入 */
    fun insertAllInTransaction(events: List<ATFOEventEntity>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            eventDao.insertAll(db, events)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
