/*
 * Controls reading and writing a priority value on OkHttp requests through the volatile enabled
 * flag. While the flag is off, getPriority always returns DEFAULT_PRIORITY and setPriority does
 * nothing. While it is on, both go through okone_priority, and every write is first clamped to the
 * range -10 to 10.
 */
package app.priority

import app.types.LogUtil
import okhttp3.Request

/**
 * 请求优先级管理器
 */
object RequestPriority {

    /** 默认优先级（普通） */
    const val DEFAULT_PRIORITY = 0

    /** 最低优先级（最后执行） */
    const val MIN_PRIORITY = -10

    /** 最高优先级（优先执行） */
    const val MAX_PRIORITY = 10

    /**
     * 是否启用优先级调度，true 时才能获取、设置请求的优先级
     */
    @JvmField
    @Volatile
    var enabled: Boolean = false

    // ──────────────────────────────────────────
    //  静态工具方法（Java 兼容）
    // ──────────────────────────────────────────

    /**
     * 获取请求的优先级
     *
     * @param request 目标请求
     */
    @JvmStatic
    fun getPriority(request: Request): Int {
        // A read while disabled never touches the request.
        if (!enabled) return DEFAULT_PRIORITY
        return try {
            // Any Throwable raised by okone_priority is logged, and DEFAULT_PRIORITY is returned
            // instead, so callers always get a number.
            request.okone_priority
        } catch (e: Throwable) {
            LogUtil.logThrowable(e)
            DEFAULT_PRIORITY
        }
    }

    /**
     * 设置请求的优先级
     *
     * @param request  目标请求
     * @param priority 优先级值。范围 [[MIN_PRIORITY], [MAX_PRIORITY]]，越大越先执行
     */
    @JvmStatic
    fun setPriority(request: Request, priority: Int) {
        // A write while disabled is silently ignored.
        if (!enabled) return
        try {
            // Out-of-range values are clamped first, e.g. 25 is stored as 10 and -30 as -10; a
            // failing write is logged and dropped.
            request.okone_priority = clampPriority(priority)
        } catch (e: Throwable) {
            LogUtil.logThrowable(e)
        }
    }

    // ──────────────────────────────────────────
    //  工具方法
    // ──────────────────────────────────────────

    fun clampPriority(priority: Int): Int =
        priority.coerceIn(MIN_PRIORITY, MAX_PRIORITY)
}
