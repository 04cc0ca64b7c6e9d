/*
 * Reads string resources by id through the host ResourceUtil singleton. A null result becomes an
 * empty string.
 */
package zenladex

import com.tortelix.order.service.config.IResourceHandler
import com.belralor.booking.util.ResourceUtil

// 实现 IResourceHandler，宿主提供字符串资源读取
class ResourceHandlerImpl : IResourceHandler {
    override fun getString(id: Int): String {
        return ResourceUtil.getInstance().getStringById(id) ?: ""
    }
}
