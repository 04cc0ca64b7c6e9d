/*
 * Process-wide receiver for IM dispatch callbacks that turns bidding messages into ride updates
 * for one registered RideListener. getInstance returns the single instance held by InstanceHolder,
 * which is created when that holder class is first used. Other callbacks keep ImCallbackAdapter's
 * empty defaults, and start and connectWith do nothing here.
 */
package app.net.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.belralor.booking.driver.entity.OnAirRideEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.im.message.BeanConverter;
import app.net.im.listener.RideListener;

import java.util.List;

/**
 * 此类收取im 服务返回的消息，并进行分发。
 */

public class ImManager extends ImCallbackAdapter {
    public static final int STATE_IDLE = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_READY = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one listener is held: setting a new one replaces the old one, and after clearListener
     * onBidding drops every message.
     */
    public RideListener listener;

    public ImManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ImManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17387, new Class[0], ImManager.class);
        if (result.isSupported) {
            return (ImManager) result.result;
        }
        return InstanceHolder.get();
    }


    public void setRideListener(RideListener listener) {
        this.listener = listener;
    }


    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void applyOptions(ConnectOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 17388, new Class[]{ConnectOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        super.applyOptions(options);
    }

    @Override
    public void start() {
    }

    @Override
    public void connectWith(ConnectOptions options) {
    }

    /**
     * Each non-null entity is converted with BeanConverter, and entities that convert to null are
     * skipped, so the listener gets one onRideUpdate per convertible entity, in list order. The
     * list must be non-null whenever a listener is set.
     */
    @Override
    public void onBidding(List<IMBiddingEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 17389, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            for (IMBiddingEntity entity : list) {
                if (entity == null) continue;

                OnAirRideEntity ride = BeanConverter.toOnAirRide(entity);
                // listener is read again for each item, so clearing it partway through the loop
                // stops the remaining callbacks.
                if (ride != null && listener != null) {
                    listener.onRideUpdate(ride);
                }
            }
        }
    }

    /**
     * Holder class for lazy creation: the JVM builds instance during class initialization on the
     * first get, and runs that initialization once even when callers are concurrent.
     */
    public static final class InstanceHolder {


        public static ChangeQuickRedirect changeQuickRedirect;

        public static final ImManager instance = new ImManager();

        public static ImManager get() {
            return instance;
        }
    }
}
