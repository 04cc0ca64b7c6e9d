/*
 * Builds IM API objects by passing the requested class to the create method of the client from
 * RxNetClient.getCaspiClient().
 */
package app.im.service.adapter

import com.tortelix.imservice.config.IServiceHttpFactory
import com.belralor.booking.http.RxNetClient

/**
 * IServiceHttpFactory 适配器
 */
class HttpFactoryAdapter : IServiceHttpFactory {
    override fun <T> createApi(apiClass: Class<T>?): T {
        return RxNetClient.getCaspiClient().create(apiClass)
    }
}
