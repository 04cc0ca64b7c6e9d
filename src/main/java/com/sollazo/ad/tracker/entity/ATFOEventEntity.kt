/*
 * Defines the Room row for one stored tracking event. The payload is kept as ciphertext whenever
 * EventDataEncryptor manages to encrypt it, and isEncrypted records which form was saved.
 * createEncrypted builds a new row, withRetryIncremented returns an updated copy after a failed
 * report, and toEvent decrypts according to the flag and parses the JSON back into an ATFOEvent
 * with Gson. Rows are immutable, so callers must persist the returned copies themselves.
 */
package com.sollazo.ad.tracker.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.sollazo.ad.tracker.EventDataEncryptor
import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.utils.LogUtils
import com.google.gson.Gson

/**
 * 埋点事件实体类（Room 持久化用）
 *
 * @param id 自增主键
 * @param eventData 存储用的事件数据（isEncrypted 为 true 时为密文）
 * @param timestamp 事件记录时间戳
 */
@Keep
@Entity(tableName = "events")
data class ATFOEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventData: String,
    val timestamp: Long = System.currentTimeMillis(),
    @ColumnInfo(defaultValue = "0", name = "retryCount")
    val retryCount: Int = 0,
    @ColumnInfo(defaultValue = "0", name = "reportFail")
    val reportFail: Boolean = false,
    @ColumnInfo(defaultValue = "0", name = "lastReportTime")
    val lastReportTime: Long = 0L,
    @ColumnInfo(defaultValue = "1", name = "priority")
    val priority: Int = 1,
    @ColumnInfo(defaultValue = "1", name = "isEncrypted")
    val isEncrypted: Boolean = true
) {
    companion object {
        /**
         * The encryptor returns both the stored string and whether it is ciphertext. Saving that
         * flag lets toEvent pick the right decoding later. The id is left at 0 so Room
         * autogenerates it.
         */
        fun createEncrypted(eventData: String, priority: Int = 1): ATFOEventEntity {
            val (storageData, encrypted) = EventDataEncryptor.encryptForStorage(eventData)
            return ATFOEventEntity(
                eventData = storageData,
                timestamp = System.currentTimeMillis(),
                priority = priority,
                isEncrypted = encrypted
            )
        }
    }

    /**
     * Example: retryCount 3 becomes 4, which is over 3, so reportFail turns true and
     * lastReportTime is stamped with the current time. For counts 1 to 3 the flag stays false and
     * the old lastReportTime is kept.
     */
    fun withRetryIncremented(): ATFOEventEntity {
        val newRetryCount = retryCount + 1
        val shouldExceed = newRetryCount > 3
        return copy(
            retryCount = newRetryCount,
            reportFail = shouldExceed,
            lastReportTime = if (shouldExceed) System.currentTimeMillis() else lastReportTime
        )
    }

    /**
     * Returns null instead of throwing, both for a blank decrypted payload and for any decryption
     * or parse failure. Failures are also reported as a GSON_CONVERT_FAIL SDK error.
     */
    fun toEvent(): ATFOEvent? {
        return try {
            val decrypted = EventDataEncryptor.decryptForStorage(eventData, isEncrypted)
            if (decrypted.isBlank()) null
            else Gson().fromJson(decrypted, ATFOEvent::class.java)
        } catch (e: Exception) {
            LogUtils.e("ATFOEvent Decrypt", "ATFOEvent Decrypt exception eventData")
            ATFOCounterReporter.reportSdkError("GSON_CONVERT_FAIL", "ATFOEventEntity toEvent failed: ${e.message ?: "unknown"}")
            e.printStackTrace()
            null
        }
    }
}
