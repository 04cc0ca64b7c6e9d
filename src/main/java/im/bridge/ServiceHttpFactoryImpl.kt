/*
 * Lets the IM service create its HTTP API interfaces through the app's shared RxNetClient
 * instance, passing the class through unchanged.
 */
package im.bridge

import com.tortelix.imservice.config.IServiceHttpFactory
import com.belralor.booking.http.RxNetClient

class ServiceHttpFactoryImpl: IServiceHttpFactory {
    override fun <T : Any?> createApi(clazz: Class<T?>?): T? {
        return RxNetClient.getInstance().create<T?>(clazz)
    }
}
