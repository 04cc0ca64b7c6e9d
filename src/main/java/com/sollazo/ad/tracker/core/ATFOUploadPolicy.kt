package com.sollazo.ad.tracker.core

/**
 * 埋点上传策略：是否走 [ATFOUploadPipeline]（buffer 批量落库 + 单循环并发上传）及其参数，
 * 由 setting 的 sdkOptions 下发；缺省走逐条落库 + 定时上报。
 */
object ATFOUploadPolicy {

    private const val KEY_PIPELINE_ENABLE = "aos_upload_pipeline_enable"
    private const val KEY_PREFETCH = "aos_upload_prefetch"
    private const val KEY_CHUNK = "aos_upload_chunk"
    private const val KEY_CONCURRENCY = "aos_upload_concurrency"
    private const val KEY_INTERVAL_MS = "aos_upload_interval_ms"

    data class Policy(
        val prefetchCount: Int = 50,
        val chunkSize: Int = 10,
        val concurrency: Int = 2,
        val batchIntervalMs: Long = 1000L
    )

    @Volatile
    private var pipelineEnabled = false

    @Volatile
    private var policy = Policy()

    fun isPipelineEnabled(): Boolean = pipelineEnabled

    fun current(): Policy = policy

    fun refreshFromSdkOptions(sdkOptions: Map<String, String>?) {
        pipelineEnabled = sdkOptions?.get(KEY_PIPELINE_ENABLE) == "1"
        val defaults = Policy()
        policy = Policy(
            prefetchCount = sdkOptions?.get(KEY_PREFETCH)?.toIntOrNull()?.takeIf { it > 0 } ?: defaults.prefetchCount,
            chunkSize = sdkOptions?.get(KEY_CHUNK)?.toIntOrNull()?.takeIf { it > 0 } ?: defaults.chunkSize,
            concurrency = sdkOptions?.get(KEY_CONCURRENCY)?.toIntOrNull()?.takeIf { it > 0 } ?: defaults.concurrency,
            batchIntervalMs = sdkOptions?.get(KEY_INTERVAL_MS)?.toLongOrNull()?.takeIf { it >= 0 } ?: defaults.batchIntervalMs
        )
    }
}
