package manager;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.didamap.map.model.MapStyleType;
import com.evterix.didamap.map.model.TYPE;

import app.core.MapSdk;
import app.core.net.HttpConfig;
import app.sctx.upload.SctxState;
import app.map2.AbstractLocationPresenter;
import app.map4.TencentMapView;
import app.map4.TencentMapView2;

import java.util.Map;

/**
 * The map SDK entry point under the name the map views and navigation use; it forwards to
 * MapSdk as DidaMapManager does and adds the map view factory and request signing keys.
 */
public class MapManager extends DidaMapManager {

    private static final MapManager INSTANCE = new MapManager();

    public static MapManager getInstance() {
        INSTANCE.context = MapSdk.getInstance().appContext;
        return INSTANCE;
    }

    /**
     * Clears the current ride's tracking state (SctxState) so a new order starts from empty
     * values.
     */
    public void reset() {
        SctxState state = SctxState.getInstance();
        state.setLocation(null);
        state.setRideOnly("");
        state.setSctxId("");
        state.setStatusTag("");
        state.setStepIndex(0);
        state.setLinkIndex(0);
    }

    public TYPE getDefaultMapType() {
        return getMapType();
    }

    /**
     * A map view of the default map type: the texture view for TENCENT_TEXTURE, the plain Tencent
     * view otherwise.
     */
    public AbstractLocationPresenter createMapView(Context context) {
        if (getDefaultMapType() == TYPE.TENCENT_TEXTURE) {
            return new TencentMapView2(context, MapStyleType.NORMAL, null);
        }
        return new TencentMapView(context, MapStyleType.NORMAL, null);
    }

    public boolean isCustomRoutePlanEnabled() {
        return MapSdk.getInstance().isRouteEnabled();
    }

    public boolean isSimulateNavi() {
        return isMockLocationEnabled();
    }

    public void recordEvent(String event, Map<String, ?> params) {
        trackEvent(event, params);
    }

    public void report(String event, Map<String, ?> params) {
        trackEvent(event, params);
    }

    /**
     * Web service requests carry the app key as "key" and, when an app code is set, a signature
     * made with that code.
     */
    public String getSecretKey() {
        return MapSdk.getInstance().getAppKey();
    }

    public String getAccessKey() {
        return MapSdk.getInstance().getAppCode();
    }

    public boolean isSignEnabled() {
        return !TextUtils.isEmpty(MapSdk.getInstance().getAppCode());
    }

    /**
     * The signed-in user's cid as the host's HttpConfig passes it in the common parameters
     * ("user_cid"); "" without one.
     */
    public String getUserCid() {
        HttpConfig config = MapSdk.getInstance().getHttpConfig();
        Map<String, String> params = config != null ? config.getCommonParams() : null;
        String cid = params != null ? params.get("user_cid") : null;
        return cid != null ? cid : "";
    }
}
