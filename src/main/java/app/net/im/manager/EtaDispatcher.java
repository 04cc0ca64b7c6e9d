/*
 * Keeps the latest ETA entity received for each order and passes every arriving entity on to the
 * registered ETAListeners. Route refresh notices go straight to the same listeners and are not
 * cached. getEta answers later lookups from the cache, and a shared instance is reached through
 * getInstance.
 */
package app.net.im.manager;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ETA数据转发类
 */

public class EtaDispatcher extends ImCallbackAdapter {

    /**
     * Keyed by orderId, so a newer ETA for the same order replaces the older one and getEta
     * returns the most recent.
     */
    private Map<String, IMETAEntity> etaCache = new HashMap<>(); //缓存的eta数据
    /**
     * A copy-on-write list lets a listener add or remove listeners while a dispatch loop is
     * running without a ConcurrentModificationException, because each loop iterates over a
     * snapshot.
     */
    private List<ETAListener> listeners = new CopyOnWriteArrayList<>(); //监听器列表

    public EtaDispatcher() {

    }

    private static class Holder {
        private static final EtaDispatcher INSTANCE = new EtaDispatcher();
    }

    public static EtaDispatcher getInstance() {
        return EtaDispatcher.Holder.INSTANCE;
    }

    @Override
    public void connectWith(ConnectOptions modifyOptions) {

    }

    @Override
    public void start() {

    }


    @Override
    public void onEtaArrived(List<IMETAEntity> eta) {
        for (IMETAEntity esEntity : eta) {
            // The cache is updated before the listeners are notified, so a listener that calls
            // getEta for this order already sees the new entity.
            etaCache.put(esEntity.orderId, esEntity);
            for (ETAListener listener : listeners) {
                listener.ETAArrived(esEntity.orderId, esEntity);
            }
        }
    }

    @Override
    public void onRefresh(List<IMRefreshEntity> listEntity) {
        for (IMRefreshEntity esEntity : listEntity) {
            for (ETAListener listener : listeners) {
                listener.FreshRoute(esEntity.orderId,esEntity.orderType);
            }
        }
    }

    public void addListener(ETAListener listener) {
        // The contains check stops a listener from being registered twice, which would otherwise
        // make it receive each entity twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ETAListener listener) {
        listeners.remove(listener);
    }

    /**
     * 获取ETA数据
     *
     * @param orderId 订单ID
     */
    public IMETAEntity getEta(String orderId) {
        // Returns null for an order that has not received an ETA yet.
        return etaCache.get(orderId);
    }
}
