/*
 * Receives IM callbacks on the binder side and routes each kind of message to an ImCallbackAdapter
 * singleton stored under an integer key. applyOptions fills the routing table and passes the
 * options to every handler, so until it runs, messages are dropped because the lookups find
 * nothing. Every dispatch method posts its work through UiHandler, so handlers run there rather
 * than on the calling thread. Key 0 handles push, 1 chat and read receipts, 3 and 6 location, 4
 * bidding, and 7 ETA and route refresh.
 */
package app.net.im.manager;

import android.os.RemoteException;
import android.util.SparseArray;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.util.UiHandler;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

import com.evterix.imlib.IMDispatchCallback;
import app.xlog.AppLogger;

import java.util.List;

/**
 * 消息转发封装类
 */
public class MessageDispatcher extends IMDispatchCallback.Stub {

    /**
     * Declares the per-message callbacks, with the same signatures as the handler methods the
     * dispatch methods call below.
     */
    @SuppressWarnings("all")
    public interface DispatchListener {
        void onChat(List<IMChatEntity> entities, String orderId, int msgType);
        void onBidding(List<IMBiddingEntity> entities);
        void onPush(List<IMPushEntity> entities);
        void onLocation(List<IMLocEntity> location, String orderID);
        void onReadable(String orderID, long timeStamp, int msgID);
        void onEtaArrived(List<IMETAEntity> eta);
        void onRefresh(List<IMRefreshEntity> listEntity);
    }

    /**
     * Keys are the routing numbers that the dispatch methods look up; a SparseArray stores the int
     * keys without boxing.
     */
    private SparseArray<ImCallbackAdapter> dispatchers = new SparseArray<>();

    public void applyOptions(ConnectOptions options) {
        if (dispatchers == null) {
            dispatchers = new SparseArray<>();
        }
        // put replaces any existing entry, so calling this again keeps one handler per key and
        // hands each handler the new options.
        dispatchers.put(0, PushDispatcher.getInstance());
        dispatchers.put(1, ChatModule2.getInstance());
        dispatchers.put(3, LocationReporter.getInstance());
        dispatchers.put(4, ImManager.getInstance());
        dispatchers.put(6, PositionManager.getInstance());
        dispatchers.put(7, EtaDispatcher.getInstance());
        // A SparseArray iterates in ascending key order, so handlers receive the options in the
        // order push, chat, location, ImManager, PositionManager, ETA.
        for (int i = 0; i < dispatchers.size(); i++) {
            dispatchers.valueAt(i).applyOptions(options);
        }
    }

    @Override
    public void dispatchLoc(final int msgId, final List<IMLocEntity> entities, final String orderId) {
        UiHandler.post(() -> {
            // msgId selects the location handler: 3 goes to LocationReporter and 6 to
            // PositionManager, while any other msgId is dropped.
            if (msgId == 3 && dispatchers.get(3) != null) {
                dispatchers.get(3).onLocation(entities, orderId);
            } else if (msgId == 6 && dispatchers.get(6) != null) {
                dispatchers.get(6).onLocation(entities, orderId);
            }
        });
    }

    @Override
    public void dispatchETA(final List<IMETAEntity> entities) throws RemoteException {
        // The list reference is captured and read later on the posted runnable, not at call time.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dispatchers.get(7) != null) {
                    dispatchers.get(7).onEtaArrived(entities);
                }
            }
        });
    }

    @Override
    public void dispatchRefershRoute(final List<IMRefreshEntity> listEntity) throws RemoteException {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Route refreshes share key 7 with ETA, so EtaDispatcher handles both.
                if (dispatchers.get(7) != null) {
                    dispatchers.get(7).onRefresh(listEntity);
                }
            }
        });
    }


    @Override
    public void dispatchPush(final List<IMPushEntity> entities) {
        UiHandler.post(() -> {
            if (dispatchers.get(0) != null) {
                dispatchers.get(0).onPush(entities);
            }
        });
    }

    @Override
    public void dispatchChat(final int syncType, final List<IMChatEntity> entities, final String orderId, final int msgType) {
        UiHandler.post(() -> {
            if (dispatchers.get(1) != null) {
                // The log line is written only when a chat handler is registered.
                AppLogger.instance.infoLogTag("IMLogic message arrived");
                dispatchers.get(1).onChat(entities, orderId, msgType);
            }
        });
    }

    @Override
    public void dispatchReadeble(final String orderId, final long timeStamp, final int msgId) {
        UiHandler.post(() -> {
            // Read receipts go to the same key-1 handler as chat messages.
            if (dispatchers.get(1) != null) {
                dispatchers.get(1).onReadable(orderId, timeStamp, msgId);
            }
        });
    }

    @Override
    public void dispatchBidding(final List<IMBiddingEntity> entities) {
        UiHandler.post(() -> {
            // Bidding messages go to the ImManager singleton registered under key 4.
            if (dispatchers.get(4) != null) {
                dispatchers.get(4).onBidding(entities);
            }
        });
    }
}
