/*
 * Asks the server for the city configuration at a start coordinate and reports it to a
 * CityConfigCallback. requestConfig sends the user id, plus the start longitude and latitude given
 * to the constructor, to taxi/passenger/config/city. A non-null response goes to
 * onStartCityConfig. Server failures and network errors both run the base handling and then
 * onRetry, and a null response body calls neither.
 */
package h.n.a.n0.passenger;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.map.callback.CityConfigCallback;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;

/**
 * 起点城市配置请求
 */
public class StartCityConfigLoader {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The coordinates are kept as strings and sent unchanged as start_lon and start_lat; nothing
     * here parses them or checks their range.
     */
    public String startLon;

    public String startLat;

    public CityConfigCallback listener;

    public StartCityConfigLoader(CityConfigCallback callback, String startLon, String startLat) {
        this.listener = callback;
        this.startLon = startLon;
        this.startLat = startLat;
    }

    /**
     * 请求起点城市配置
     */
    public void requestConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        params.put("start_lon", startLon);
        params.put("start_lat", startLat);
        RestNetClient.getInstance().getAsync("taxi/passenger/config/city", params, new NetClient.ApiCallback<GetStartCityConfigEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(GetStartCityConfigEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 31799, new Class[]{GetStartCityConfigEntity.class}, Void.TYPE).isSupported || entity == null) {
                    return;
                }
                listener.onStartCityConfig(entity);
            }

            @Override // app.net.NetClient.ApiCallback
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 31800, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onFail and onNetError end the same way for the listener, so onRetry alone does
                // not tell a server failure from a network error.
                super.onFail(baseEntity);
                listener.onRetry();
            }

            @Override // app.net.NetClient.ApiCallback
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 31801, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
                listener.onRetry();
            }
        });
    }
}
