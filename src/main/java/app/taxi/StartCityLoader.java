/*
 * Fetches the city configuration for a start coordinate with one asynchronous GET carrying the
 * user's cid and the stored longitude and latitude. A non-null reply goes to
 * onStartCityConfigLoaded. Server failures and network errors both run the default handling and
 * then call onStartCityLoading, while a null reply calls nothing.
 */
package app.taxi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.GetStartCityConfigEntity;

import app.map.StartCityListener;

import java.util.HashMap;

/**
 * 起点城市配置加载器。
 *
 * <p>调用方直接 new 后 fetch()，
 * 网络成功调 listener.onStartCityConfigLoaded，失败调 onStartCityLoading。
 *
 * <p>用法：
 * <pre>
 * new StartCityLoader(listener, startLng, startLat).fetch();
 * </pre>
 */
public class StartCityLoader {

    /**
     * Must be non-null, since every reported outcome calls it without a check.
     */
    public StartCityListener listener;
    public String startLon;
    public String startLat;

    public StartCityLoader(StartCityListener listener, String start_lon, String start_lat) {
        this.listener = listener;
        this.startLon = start_lon;
        this.startLat = start_lat;
    }

    /** 拉取起点城市配置 */
    public void fetch() {
        // Capacity 1 is only the starting size; the map grows to hold all three entries.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("user_cid", UserManager.getCid());
        params.put("start_lon", startLon);
        params.put("start_lat", startLat);

        ChannelHelper.getInstance().getAsync(
                "taxi/passenger/config/city", params,
                new NetClient.ResultCallback<GetStartCityConfigEntity>() {
                    @Override
                    public void onResponse(GetStartCityConfigEntity response) {
                        if (response != null) {
                            listener.onStartCityConfigLoaded(response);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        listener.onStartCityLoading();
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        listener.onStartCityLoading();
                    }
                });
    }
}
