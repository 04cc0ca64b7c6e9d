package com.sollazo.ad.tracker.core

import com.sollazo.ad.tracker.bean.ATFOEvent
import com.sollazo.ad.tracker.entity.ATFOEventEntity
import com.sollazo.ad.utils.LogUtils
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * 事件上传流水线（单例协程生产者-消费者）。
 *
 * 全局只维护一个 pipeline 循环，触发点只负责"通知有新数据"：
 *
 * ```
 *   notifyEventsAvailable() ──┐
 *   resume()                ──┤  → synchronized 原子入口，防双循环
 *                             ↓
 *              runLoop()  ← 消费者（单实例）
 *                             ↓
 *             read  N 条
 *             chunk 拆分
 *             async{} 并发上传（concurrency = 策略层给出）
 *             awaitAll() 等本批次全部完成
 *             delete 成功部分
 *             delay(interval)
 *             ↓
 *             重新 read，空则退出循环
 * ```
 *
 * ## 双重启动防护机制
 *
 * 防止双循环的关键："发现 running=false → 设置 running=true"的代码段
 * 通过 `synchronized(startLock)` 保证原子性，只有一个线程能成功设置 running=true。
 *
 * runLoop 退出时同样在这把锁内把 running 置为 false。
 *
 * ## running 字段：@Volatile 而非 AtomicBoolean
 *
 * 所有读写都在 `synchronized(startLock)` 块内，锁已保证可见性，
 * `@Volatile` 为额外防护。
 */
class ATFOUploadPipeline(
    private val scope:    CoroutineScope,
    private val store:    ATFOEventStore,
    private val uploader: suspend (List<ATFOEvent>) -> Boolean
) {

    companion object {
        private const val TAG = "ATFOUploadPipeline"
    }

    /** 防双循环锁：所有 running 的读-改-写都必须在此锁内完成。 */
    private val startLock = Any()

    /** 循环是否正在运行（仅在 startLock 内读写）。 */
    @Volatile private var running = false

    /** 循环运行期间收到 notify 时置 true（仅在 startLock 内置位）。 */
    @Volatile private var pendingNotify = false

    /** 网络不可用时为 true；网络恢复时调用 resume() 重置。 */
    @Volatile private var suspended = false

    /** 等待中的恢复信号；读写都在 signalLock 内完成。 */
    private var resumeSignal: CompletableDeferred<Unit>? = null
    private val signalLock = Any()

    // ─────────────────────────────────────────────────────────────────────────
    // 公开 API
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 通知 Pipeline "DB 中可能有了新数据，请醒来检查"。
     *
     * 调用方不需要关心 pipeline 当前是否正在运行：
     * - suspended=true → 直接返回，等待 resume；
     * - running=false → 启动新循环；
     * - running=true  → 记录 pendingNotify（当前循环在 DB 空时复查后再决定是否停止）。
     *
     * synchronized 块有意做到最小：做完 running=true 赋值就释放锁，
     * 再从锁外调用 scope.launch。
     */
    fun notifyEventsAvailable() {
        if (suspended) {
            LogUtils.d(TAG, "网络不可用，pipeline 暂停中，等待 resume")
            return
        }
        synchronized(startLock) {
            // The running loop rechecks this flag under startLock before it stops.
            if (running) { pendingNotify = true; return }   // 已在运行，仅记录标记，无需排队
            running = true        // 原子地占位，防止另一条 notify 线程也通过检查
        }
        scope.launch { runLoop() }
    }

    /**
     * 网络恢复时调用。重置 suspended 状态、唤醒等待中的循环并触发新循环。
     * synchronized 内只做原子赋值，notifyEventsAvailable 在锁外调用。
     */
    fun resume() {
        // Cleared before the signal is completed, so the woken loop sees false when it rechecks at
        // the top of the while.
        suspended = false
        synchronized(signalLock) {
            resumeSignal?.complete(Unit)
            resumeSignal = null
        }
        LogUtils.d(TAG, "pipeline 已恢复（网络可用）")
        // If the woken loop still holds running=true, this call is dropped and that loop carries
        // on. Otherwise a new loop starts.
        notifyEventsAvailable()
    }

    /** 查询当前是否因网络不可用而挂起。 */
    fun isSuspended() = suspended

    /**
     * 网络断开时调用。
     * 设置 suspended 后，[notifyEventsAvailable] 直接丢弃，不启动循环。
     */
    fun suspend() {
        suspended = true
        LogUtils.d(TAG, "pipeline 已暂停（无网络）")
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 核心循环
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * pipeline 主循环（永远只有一个实例在运行，由 [startLock] 保证）。
     *
     * **循环设计原则：**
     * - 每次重新 read，不依赖上一轮结果，天然支持新数据动态追加；
     * - 每轮循环开始时重新读取策略；
     * - 所有 chunk 在一轮内并发上传并 awaitAll，批间间隔控制节流；
     * - chunk 上传失败只跳过不删除，留待下次重试；
     * - DB 空 → 退出循环 → `synchronized` 内设置 running=false；
     * - 无定时轮询，只有 DB 有数据时才活跃。
     *
     * **异常安全：** Exception 捕获 + `finally { running = false }` 双层保护，
     * 确保任何意外路径都不会让 running 永远停留在 true。
     */
    private suspend fun runLoop() {
        var stopped = false
        try {
            LogUtils.d(TAG, "pipeline 启动")

            while (coroutineContext.isActive) {
                // ── suspend 检查：网络不可用时挂起，不丢弃数据 ───────────────────
                if (suspended) {
                    waitResumeSignal()
                    continue  // 回到 while 顶部重新检查 suspended + read DB
                }

                // ── 每轮重新读策略 ─────────────────────────────────────────
                val policy = ATFOUploadPolicy.current()

                // ── 准备本轮数据（读 + chunk）────────────────────────────────
                pendingNotify = false
                val entities = store.fetchAscending(policy.prefetchCount)
                if (entities.isEmpty()) {
                    // 在 startLock 内复查：读取期间若有 notify 到达则继续读取
                    val stop = synchronized(startLock) {
                        (!pendingNotify).also { if (it) { running = false; stopped = true } }
                    }
                    if (!stop) continue
                    LogUtils.d(TAG, "DB 已空，pipeline 停止")
                    break
                }
                val result = ATFOChunker.chunk(entities, policy.chunkSize)
                // 无法解析的事件直接从 DB 删除，不影响正常上传
                if (result.invalidIds.isNotEmpty()) {
                    // Deleted so they are not fetched again on every round.
                    store.deleteByIds(result.invalidIds)
                    LogUtils.w(TAG, "删除 ${result.invalidIds.size} 个无效事件")
                }

                // ── 批次内并发上传（Semaphore 控制最大并发数）────────────────────
                uploadChunks(result.validChunks, policy.concurrency)

                // ── 批次间隔（节流）─────────────────────────────────────────
                delay(policy.batchIntervalMs)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "pipeline 循环异常: ${e.message}")
        } finally {
            // 无论正常退出还是异常退出，都要重置 running
            // 用 synchronized 保证与 notifyEventsAvailable 的互斥
            synchronized(startLock) {
                // Reset under startLock, so any notify that gets the lock after this point starts
                // a new loop.
                if (!stopped) running = false
            }
            LogUtils.d(TAG, "pipeline 循环结束")
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 内部工具方法
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 并发执行 chunk 列表，concurrency 控制最大上传并发数。
     *
     * [Semaphore] 确保任意时刻最多只有 [concurrency] 个上传请求在飞行。全部 async 创建，
     * 但真正的网络调用在 acquire 成功后才执行；[awaitAll] 等待本批次全部完成。
     *
     * @param chunks      待上传的 chunk 列表（通常是一个批次）
     * @param concurrency 最大并发数（来自 [ATFOUploadPolicy]）
     */
    private suspend fun uploadChunks(
        chunks: List<List<Pair<ATFOEventEntity, ATFOEvent>>>,
        concurrency: Int
    ) {
        if (chunks.isEmpty()) return
        // A new semaphore is made for each batch, and concurrency must be at least 1. Example: 5
        // chunks with concurrency 2 means at most 2 uploads at once while 3 wait.
        val semaphore = Semaphore(concurrency)
        // Returns only when every child has finished. If one child throws, the others are
        // cancelled and the exception reaches runLoop's catch.
        coroutineScope {
            chunks.map { chunk ->
                async {
                    semaphore.acquire()
                    try {
                        // Rechecked after getting a permit. A chunk that starts after suspend() is
                        // neither uploaded nor deleted, so its rows are read again after resume.
                        if (!suspended) uploadChunk(chunk)
                    } finally {
                        semaphore.release()
                    }
                }
            }.awaitAll()
        }
    }

    /**
     * 上传单个 chunk 并删除成功的事件。
     *
     * 成功 → `store.deleteByIds(ids)`；
     * 失败 → 不删除，DB 里的数据保持，等待下次重试。
     *
     * uploader 抛出的异常按上传失败处理。
     */
    private suspend fun uploadChunk(chunk: List<Pair<ATFOEventEntity, ATFOEvent>>) {
        val ids = chunk.map { (entity, _) -> entity.id }
        // An exception from uploader counts as a failure, so the whole chunk is kept.
        val success = try {
            uploader(chunk.map { (_, event) -> event })
        } catch (e: Exception) {
            LogUtils.e(TAG, "批次上传异常: ${e.message}")
            false
        }
        if (success) {
            // Only a fully successful chunk is removed, and none of its ids are removed on
            // failure.
            store.deleteByIds(ids)
            LogUtils.d(TAG, "批次上传成功，删除 ${ids.size} 个事件")
        } else {
            LogUtils.w(TAG, "批次上传失败，${ids.size} 个事件保留等待重试")
        }
    }

    /**
     * 暂停等待恢复信号。
     *
     * 若 [resumeSignal] 为 null 则立即创建一个，然后在锁外 `await()`。
     * [resume] 方法负责 `complete(Unit)` 并将引用置 null，
     * 确保每次 suspend 都拿到新的 Deferred，不会复用已 completed 的旧实例。
     */
    private suspend fun waitResumeSignal() {
        val signal = synchronized(signalLock) {
            if (!suspended) return
            // Created under signalLock so that resume() completes exactly the instance awaited
            // here and then drops it. The next suspension therefore gets a fresh Deferred.
            resumeSignal ?: CompletableDeferred<Unit>().also { resumeSignal = it }
        }
        // The await runs outside the lock so that resume() can take signalLock and complete the
        // signal.
        signal.await()
    }
}
