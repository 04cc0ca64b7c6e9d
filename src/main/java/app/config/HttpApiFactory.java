/*
 * Supplies the order engine with API implementations: each requested interface class is built by
 * the shared network client's create method, unless a patch answers first.
 */
package app.config;

import com.tortelix.order.service.config.IOrderHttpFactory;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpApiFactory implements IOrderHttpFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public <T> T createApi(Class<T> cls) {
        // isSupport checks for a patch, and accessDispatch then runs it; its Object result is cast
        // to T without a check.
        if (PatchProxy.isSupport(new Object[]{cls}, (Object) this, changeQuickRedirect, false, 549, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, (Object) this, changeQuickRedirect, false, 549, new Class[]{Class.class}, Object.class);
        }
        return RxNetClient.getCaspiClient().create(cls);
    }
}
