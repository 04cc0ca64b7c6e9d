/*
 * Supplies the order engine's API interfaces by creating them through the shared RxNetClient
 * instance.
 */
package zenladex;

import com.tortelix.order.service.config.IOrderHttpFactory;
import com.belralor.booking.http.RxNetClient;

public class RxOrderHttpFactory implements IOrderHttpFactory {
    @Override
    public <T> T createApi(Class<T> clz) {
        return RxNetClient.getInstance().create(clz);
    }
}
