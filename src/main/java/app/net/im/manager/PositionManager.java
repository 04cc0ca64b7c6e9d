/*
 * Keeps a LimitDeque of LocationBean values for each sender code, built from incoming IM location
 * messages, and passes each fix to the registered PositionListener objects. onLocation fills the
 * deques as messages arrive. getLastPosition answers from a cached deque unless it is missing or
 * reports itself expired; in that case requestDriverLoc fetches recent driver points over REST and
 * merges them with any cached ones. getLastLatLng and getFirstLatLng read the same deques
 * synchronously and never go to the server. One shared instance holds both the map and the
 * listener list, so every caller sees the same cache.
 */
package app.net.im.manager;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.business.location.GetRideDriverLoc;
import com.tortelix.imservice.logic.business.location.LimitDeque;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.LocationModule;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.imservice.logic.entity.RealtimeLocEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.imlib.entity.IMLocEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.net.NetClient;
import app.net.RestNetClient;
import app.im.message.BeanConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 位置相关功能管理器
 */
public class PositionManager extends ImCallbackAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The key is the sender code given to onLocation or the userCode given to getLastPosition, so
     * the two must match for cached fixes to be found. Nothing in this class removes entries.
     */
    private ArrayMap<String, LimitDeque> locationDeques = new ArrayMap<>();

    /**
     * Listeners are notified in registration order, and addListener rejects one already present,
     * so each listener hears a fix once.
     */
    private ArrayList<PositionListener> listeners = new ArrayList<>();

    /**
     * Private, so the instance held by InstanceHolder is the only one.
     */
    private PositionManager() {
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance call
         * that is not answered by a patch.
         */
        private static final PositionManager instance = new PositionManager();

        private static PositionManager getInstance() {
            return instance;
        }
    }

    @Override
    public void applyOptions(ConnectOptions options) {
        // As in every method here, when PatchProxy reports the call as supported, the patch result
        // replaces the body below.
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 17440, new Class[]{ConnectOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base adapter still handles the options. start and connectWith are empty, so pushed
        // fixes reach this manager only through onLocation.
        super.applyOptions(options);
    }

    @Override
    public void start() {
    }

    @Override
    public void connectWith(ConnectOptions options) {
    }

    public static PositionManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17439, new Class[0], PositionManager.class);
        return result.isSupported ? (PositionManager) result.result : InstanceHolder.getInstance();
    }

    public void addListener(PositionListener listener) {
        // The duplicate check uses ArrayList.contains, that is equals, so adding the same listener
        // a second time is ignored.
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17441, new Class[]{PositionListener.class}, Void.TYPE).isSupported || this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(PositionListener listener) {
        if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17442, new Class[]{PositionListener.class}, Void.TYPE).isSupported) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onLocation(List<IMLocEntity> imLocEntities, String fromCid) {
        LocationBean loc;
        LimitDeque deque;
        if (PatchProxy.proxy(new Object[]{imLocEntities, fromCid}, this, changeQuickRedirect, false, 17443, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // imLocEntities must not be null. Each non-null entry is converted, stored and dispatched
        // before the next, so listeners see the fixes in list order.
        for (IMLocEntity locEntity : imLocEntities) {
            if (locEntity == null) {
                continue;
            }
            loc = BeanConverter.toLocationBean(locEntity, fromCid);
            // A sender's deque is created on its first fix. A second entry from the same fromCid
            // in the same list finds the deque made for the first.
            deque = this.locationDeques.get(fromCid);
            if (deque == null) {
                deque = new LimitDeque();
                this.locationDeques.put(fromCid, deque);
            }
            // The fix is stored before the listeners run, so a listener that calls getLastLatLng
            // from onPosMsgArrived already sees it.
            deque.addFirst(loc);
            Iterator<PositionListener> it = this.listeners.iterator();
            while (it.hasNext()) {
                PositionListener ls = it.next();
                if (ls != null) {
                    ls.onPosMsgArrived(loc);
                }
            }
        }
    }

    /**
     * Pushes a bean to the same listeners without storing it in any deque. A null bean is dropped.
     */
    public void dispatchLocation(LocationBean mostRecentBean) {
        if (PatchProxy.proxy(new Object[]{mostRecentBean}, this, changeQuickRedirect, false, 17444, new Class[]{LocationBean.class}, Void.TYPE).isSupported || mostRecentBean == null) {
            return;
        }
        Iterator<PositionListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            PositionListener ls = it.next();
            if (ls != null) {
                ls.onPosMsgArrived(mostRecentBean);
            }
        }
    }

    /**
     * Reports two fixes for userCode, either from the cache at once or later through
     * requestDriverLoc. An empty userCode returns without calling positionCallback, so callers
     * must not wait on it in that case.
     */
    public void getLastPosition(String userCode, long rideId, LocationModule.LastPositionCallback positionCallback) {
        LimitDeque deque;
        if (PatchProxy.proxy(new Object[]{userCode, new Long(rideId), positionCallback}, this, changeQuickRedirect, false, 17445, new Class[]{String.class, Long.TYPE, LocationModule.LastPositionCallback.class}, Void.TYPE).isSupported || TextUtils.isEmpty(userCode) || this.locationDeques == null) {
            return;
        }
        deque = this.locationDeques.get(userCode);
        // An expired deque is treated like a missing one, and the fixes come from the server
        // instead.
        if (deque == null || deque.isExpired()) {
            requestDriverLoc(userCode, rideId, positionCallback);
        } else {
            positionCallback.getLastPosition(deque.getFirstLocation(), deque.getLastLocation());
        }
    }

    /**
     * Asks the driverLoc endpoint for the ride's latest points, merges them with any cached fixes
     * for userCode, and reports the two newest. The callback runs only when the response has
     * points and the merged list holds at least two fixes; otherwise nothing is reported.
     */
    private void requestDriverLoc(final String userCode, long rideId, final LocationModule.LastPositionCallback callback) {
        if (PatchProxy.proxy(new Object[]{userCode, new Long(rideId), callback}, this, changeQuickRedirect, false, 17448, new Class[]{String.class, Long.TYPE, LocationModule.LastPositionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(2);
        map.put("ride_id", String.valueOf(rideId));
        // Asks for two points, the number the callback needs.
        map.put("point_num", String.valueOf(2));
        RestNetClient.getInstance().getAsync("taxi/passenger/ride/driverLoc", map, new NetClient.ApiCallback<GetRideDriverLoc>() {

            @Override
            public void onResponse(GetRideDriverLoc bean) {
                // A null bean or a null point list ends the response without calling the callback.
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 17449, new Class[]{GetRideDriverLoc.class}, Void.TYPE).isSupported || bean == null || bean.getPoints() == null) {
                    return;
                }
                List<LocationBean> historyLocation = new ArrayList<>();
                // Cached fixes are copied first, so a server point equal to a cached one by
                // LocationBean.equals is not added twice.
                if (PositionManager.this.locationDeques.get(userCode) != null) {
                    historyLocation.addAll(PositionManager.this.locationDeques.get(userCode).getDeque());
                }
                for (RealtimeLocEntity loc : bean.getPoints()) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setTimeStamp(loc.getTimestamp());
                    locationBean.setLatitude(loc.getLat());
                    locationBean.setLongitude(loc.getLon());
                    // The sid is set to userCode so that server points carry the same key as
                    // cached ones.
                    locationBean.setSid(userCode);
                    if (!historyLocation.contains(locationBean)) {
                        historyLocation.add(locationBean);
                    }
                }
                // Fewer than two fixes cannot fill both callback arguments, so the request ends
                // silently.
                if (historyLocation.size() < 2) {
                    return;
                }
                // Sorts newest first, because o2 is compared against o1. Example: a cached fix at
                // t=100 plus server points at t=90 and t=120 gives [120, 100, 90], so the callback
                // receives 100 and then 120.
                Collections.sort(historyLocation, (o1, o2) -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, null, changeQuickRedirect, true, 17450, new Class[]{LocationBean.class, LocationBean.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                    long time1 = o2.getTimeStamp();
                    long time2 = o1.getTimeStamp();
                    return Long.compare(time1, time2);
                });
                if (callback != null) {
                    // The arguments are the second-newest fix followed by the newest.
                    callback.getLastPosition(historyLocation.get(1), historyLocation.get(0));
                }
                // The fetched pair seeds the cache only when no deque exists yet. An existing
                // deque, expired or not, is left unchanged by this response.
                if (PositionManager.this.locationDeques.get(userCode) == null) {
                    LimitDeque deque = new LimitDeque();
                    // Adds the older fix and then the newer, the same addFirst sequence onLocation
                    // uses when fixes arrive oldest first.
                    deque.addFirst(historyLocation.get(1));
                    deque.addFirst(historyLocation.get(0));
                    PositionManager.this.locationDeques.put(userCode, deque);
                }
            }
        });
    }

    /**
     * Builds a LatLng from the deque's last location. It returns null for an empty code, for no
     * deque, or for an empty deque.
     */
    public LatLng getLastLatLng(String userCode) {
        LimitDeque deque;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userCode}, this, changeQuickRedirect, false, 17446, new Class[]{String.class}, LatLng.class);
        if (result.isSupported) {
            return (LatLng) result.result;
        }
        if (!TextUtils.isEmpty(userCode) && (deque = this.locationDeques.get(userCode)) != null && !deque.isEmpty()) {
            return new LatLng(deque.getLastLocation().getLatitude(), deque.getLastLocation().getLongitude());
        }
        return null;
    }

    /**
     * Needs at least two stored fixes, not just one. With a single fix it returns null where
     * getLastLatLng would return a value.
     */
    public LatLng getFirstLatLng(String userCode) {
        LimitDeque deque;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userCode}, this, changeQuickRedirect, false, 17447, new Class[]{String.class}, LatLng.class);
        if (result.isSupported) {
            return (LatLng) result.result;
        }
        if (!TextUtils.isEmpty(userCode) && (deque = this.locationDeques.get(userCode)) != null && deque.size() >= 2) {
            return new LatLng(deque.getFirstLocation().getLatitude(), deque.getFirstLocation().getLongitude());
        }
        return null;
    }
}
