package chat;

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

import app.im.message.BeanConverter;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Listener for the IM location pushes of type 6 (positions of the other party of a ride): keeps
 * the latest points of each sender and passes every point to the PositionListeners. The same job
 * as app.net.im.manager.PositionManager does for the other dispatcher.
 */
public class CloseHost extends BaseImListener {

    private final ArrayMap<String, LimitDeque> locationDeques = new ArrayMap<>();
    private final ArrayList<PositionListener> listeners = new ArrayList<>();

    private CloseHost() {
    }

    private static final class InstanceHolder {
        private static final CloseHost instance = new CloseHost();
    }

    public static CloseHost getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void applyOptions(ConnectOptions connectOptions) {
    }

    @Override
    public void release() {
        locationDeques.clear();
    }

    public void addListener(PositionListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(PositionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each point is cached, then passed to the listeners, in list order; null entries are skipped.
     */
    @Override
    public void onLocation(List<IMLocEntity> imLocEntities, String fromCid) {
        if (imLocEntities == null) {
            return;
        }
        for (IMLocEntity locEntity : imLocEntities) {
            if (locEntity == null) {
                continue;
            }
            LocationBean loc = BeanConverter.toLocationBean(locEntity, fromCid);
            LimitDeque deque = locationDeques.get(fromCid);
            if (deque == null) {
                deque = new LimitDeque();
                locationDeques.put(fromCid, deque);
            }
            deque.addFirst(loc);
            dispatchLocation(loc);
        }
    }

    /**
     * Passes a point to the listeners without caching it.
     */
    public void dispatchLocation(LocationBean bean) {
        if (bean == null) {
            return;
        }
        for (PositionListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onPosMsgArrived(bean);
            }
        }
    }

    /**
     * The cached previous and latest points of userCode; a missing or expired cache is filled from
     * the server first. An empty userCode never answers.
     */
    public void getLastPosition(String userCode, long rideId, LocationModule.LastPositionCallback callback) {
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        LimitDeque deque = locationDeques.get(userCode);
        if (deque == null || deque.isExpired()) {
            requestDriverLoc(userCode, rideId, callback);
        } else if (callback != null) {
            callback.getLastPosition(deque.getFirstLocation(), deque.getLastLocation());
        }
    }

    private void requestDriverLoc(final String userCode, long rideId, final LocationModule.LastPositionCallback callback) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("ride_id", String.valueOf(rideId));
        map.put("point_num", String.valueOf(2));
        RestNetClient.getInstance().getAsync("taxi/passenger/ride/driverLoc", map, new NetClient.ApiCallback<GetRideDriverLoc>() {
            @Override
            public void onResponse(GetRideDriverLoc bean) {
                if (bean == null || bean.getPoints() == null) {
                    return;
                }
                List<LocationBean> history = new ArrayList<>();
                if (locationDeques.get(userCode) != null) {
                    history.addAll(locationDeques.get(userCode).getDeque());
                }
                for (RealtimeLocEntity loc : bean.getPoints()) {
                    LocationBean locationBean = new LocationBean();
                    locationBean.setTimeStamp(loc.getTimestamp());
                    locationBean.setLatitude(loc.getLat());
                    locationBean.setLongitude(loc.getLon());
                    locationBean.setSid(userCode);
                    if (!history.contains(locationBean)) {
                        history.add(locationBean);
                    }
                }
                if (history.size() < 2) {
                    return;
                }
                // Newest first.
                Collections.sort(history, (o1, o2) -> Long.compare(o2.getTimeStamp(), o1.getTimeStamp()));
                if (callback != null) {
                    callback.getLastPosition(history.get(1), history.get(0));
                }
                if (locationDeques.get(userCode) == null) {
                    LimitDeque deque = new LimitDeque();
                    deque.addFirst(history.get(1));
                    deque.addFirst(history.get(0));
                    locationDeques.put(userCode, deque);
                }
            }
        });
    }

    public LatLng getLastLatLng(String userCode) {
        LimitDeque deque;
        if (!TextUtils.isEmpty(userCode) && (deque = locationDeques.get(userCode)) != null && !deque.isEmpty()) {
            return new LatLng(deque.getLastLocation().getLatitude(), deque.getLastLocation().getLongitude());
        }
        return null;
    }

    public LatLng getFirstLatLng(String userCode) {
        LimitDeque deque;
        if (!TextUtils.isEmpty(userCode) && (deque = locationDeques.get(userCode)) != null && deque.size() >= 2) {
            return new LatLng(deque.getFirstLocation().getLatitude(), deque.getFirstLocation().getLongitude());
        }
        return null;
    }
}
