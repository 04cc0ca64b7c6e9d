package zaldavik

import android.os.Handler
import android.os.Looper

/** 主线程派发：已在主线程时直接执行，否则投递到主线程。 */
object MainThreadDispatcher {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
