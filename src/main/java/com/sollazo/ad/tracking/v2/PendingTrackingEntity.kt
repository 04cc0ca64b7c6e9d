package com.sollazo.ad.tracking.v2

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * With autoGenerate, inserting id=0 lets Room assign the key. nextAttemptAt and createdAt are
 * indexed columns.
 */
@Entity(
    tableName = "pending_tracking",
    indices = [Index(value = ["nextAttemptAt"]), Index(value = ["createdAt"])]
)

/**
 * 持久化实体：对应 Room 表 pending_tracking
 * - id：自增主键
 * - url：追踪 URL
 * - adId：广告 ID
 * - eventType：事件编码
 * - sendId：发送 ID
 * - createdAt：入队时间（毫秒时间戳）
 * - nextAttemptAt：下次可重试时间（毫秒时间戳）
 * - attemptCount：已尝试次数
 */
data class PendingTrackingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val url: String,
    val adId: String,
    val eventType: Int,
    val sendId: String,
    val createdAt: Long,
    val nextAttemptAt: Long,
    val attemptCount: Int
)
