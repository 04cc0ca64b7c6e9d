/*
 * Resolves string resources through the ResourceUtil singleton, returning an empty string instead
 * of null.
 */
package app.config

import app.util2.ResourceUtil
import com.tortelix.order.service.config.IResourceHandler

class ResourceHandlerImpl : IResourceHandler {
    override fun getString(resId: Int): String {
        return ResourceUtil.getInstance().getString(resId) ?: ""
    }
}
