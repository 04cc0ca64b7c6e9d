/*
 * Keeps the latest ETA entity for each order id and passes ETA and route-refresh pushes on to the
 * registered ETAListener objects. One shared instance comes from Holder. ImCallbackDispatcher
 * delivers both kinds of push to the listener stored under key 7.
 */
package chat;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtaDispatcher extends BaseImListener {

    public Map<String, IMETAEntity> cache = new HashMap<>();
    public List<ETAListener> listeners = new ArrayList<>();

    public static class Holder {

        public static final EtaDispatcher INSTANCE = new EtaDispatcher();
    }

    public static EtaDispatcher getInstance() {
        return EtaDispatcher.Holder.INSTANCE;
    }

    @Override
    public void onEta(List<IMETAEntity> etaEntityList) {
        // Each entity replaces the cached one for its order id before any listener is called, so a
        // listener that calls getEta inside ETAArrived already sees the new value.
        for (IMETAEntity ety : etaEntityList) {
            cache.put(ety.orderId, ety);
            for (ETAListener l : listeners) {
                l.ETAArrived(ety.orderId, ety);
            }
        }
    }

    @Override
    public void onRefreshRoute(List<IMRefreshEntity> refreshEntity) {
        // Route refreshes only notify listeners; the cache is left as it is.
        for (IMRefreshEntity rety : refreshEntity) {
            for (ETAListener l : listeners) {
                l.FreshRoute(rety.orderId, rety.orderType);
            }
        }
    }

    @Override
    public void applyOptions(ConnectOptions connectOptions) {

    }

    @Override
    public void release() {

    }

    /**
     * The contains check keeps a listener from being added twice, so it is called once per event.
     */
    public void addEtaListener(ETAListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public IMETAEntity getEta(String orderId) {
        return cache.get(orderId);
    }

    public void removeEtaListener(ETAListener l) {
        listeners.remove(l);
    }
}
