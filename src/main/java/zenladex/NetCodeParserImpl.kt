/*
 * Each parseMsg call builds a fresh HttpTimingListener and returns its parsed code, keeping no
 * listener between calls.
 */
package zenladex

import com.tortelix.order.service.config.INetCodeParser
import com.belralor.booking.http.HttpTimingListener

// 将宿主的 HttpTimingListener.parseErrorCode 适配为 SDK 的 INetCodeParser
class NetCodeParserImpl : INetCodeParser {
    override fun parseMsg(msg: String?): Int {
        val listener = HttpTimingListener()
        return listener.parseErrorCode(msg)
    }
}
