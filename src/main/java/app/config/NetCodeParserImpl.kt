/*
 * Extracts an error code from a response string by delegating to a new RequestSlaListener on each
 * call.
 */
package app.config

import app.net.RequestSlaListener
import com.tortelix.order.service.config.INetCodeParser

class NetCodeParserImpl :
    INetCodeParser {
    override fun parseMsg(responseString: String?): Int {
        return RequestSlaListener().parseErrorCode(responseString)
    }
}
