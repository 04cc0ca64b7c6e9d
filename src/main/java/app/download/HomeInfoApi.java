/*
 * Requests the driver home info asynchronously through RestNetClient and hands the
 * NewHomeFixedResult to the caller's callback.
 */
package app.download;

import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;
import app.net.RestNetClient;

public class HomeInfoApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fetchHomeInfo(NetClient.ApiCallback<NewHomeFixedResult> callback) {
        // When PatchProxy supports the call, the request is not sent.
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 13888, new Class[]{NetClient.ApiCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        RestNetClient.getInstance().getAsync("carpool/base/driver/home/info/new", null, callback);
    }
}
