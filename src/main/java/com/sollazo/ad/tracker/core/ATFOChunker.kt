/*
 * Decodes stored event entities, pairs each successfully decoded entity with its event in input
 * order, and splits those pairs into fixed-size batches while collecting the ids of entities that
 * fail to decode.
 */
package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.entity.ATFOEventEntity
import com.sollazo.ad.utils.LogUtils

/**
 * 事件数组分片（纯函数）。
 *
 * 把实体列表按 chunkSize 切片，并把解码失败的实体 id 单独列出。
 * chunkSize 非法（<=0）时降级到 3。
 */
internal object ATFOChunker {
    private const val TAG = "ATFOChunker"

    internal data class ChunkResult(
        val validChunks: List<List<Pair<ATFOEventEntity, ATFOEvent>>>,
        val invalidIds: List<Long>,
    )

    fun chunk(
        entities: List<ATFOEventEntity>,
        chunkSize: Int,
        decode: (ATFOEventEntity) -> ATFOEvent? = { it.toEvent() },
    ): ChunkResult {
        // Empty input returns early, so nothing is decoded or logged.
        if (entities.isEmpty()) return ChunkResult(emptyList(), emptyList())
        // For example, 7 decodable entities with chunkSize 0 use 3 instead, giving batches of 3, 3
        // and 1.
        val effectiveChunkSize = chunkSize.takeIf { it > 0 }
            ?: 3.also {
                LogUtils.e(TAG, "chunkSize must be positive, got $chunkSize, fallback to $it")
            }
        val valid = ArrayList<Pair<ATFOEventEntity, ATFOEvent>>(entities.size)
        val invalidIds = ArrayList<Long>()
        for (entity in entities) {
            val event = decode(entity)
            if (event != null) valid.add(entity to event) else invalidIds.add(entity.id)
        }
        return ChunkResult(valid.chunked(effectiveChunkSize), invalidIds)
    }
}
