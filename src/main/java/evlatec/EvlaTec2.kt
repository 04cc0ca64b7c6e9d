package evlatec

/**
 * Every field has a default, so EvlaTec() alone is a usable configuration.
 */
data class EvlaTec(
    //是否是debug状态
    var isDebug: Boolean = false,
    // js线程的task是否运行在ui线程 （默认否）
    var isJSThreadRunUI: Boolean = false,
    // dart入口点 （默认main）
    var dartEntryPoint: String = "main",
    // v8 内存大小（默认4096）
    var v8MemorySize: Int = 4096,
    // thresh回调优化(默认开启)
    var threshCallbackOptimization: Boolean = true
)
