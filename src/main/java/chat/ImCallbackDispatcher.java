/*
 * Receives IM events through the IMDispatchCallback binder stub, reposts each one through
 * UiHandler, and routes it to the BaseImListener stored under a fixed integer key.
 * registerListeners must run first, because until then the table is empty and the null checks drop
 * every event. Chat and readable events go to key 1, bidding to 4, push to 0, ETA and route
 * refresh to 7, and locations to 3 or 6 depending on their type.
 */
package chat;

import android.os.RemoteException;
import android.util.SparseArray;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.util.UiHandler;
import com.evterix.imlib.IMDispatchCallback;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

import java.util.List;

import app.report.AppLogger;

public class ImCallbackDispatcher extends IMDispatchCallback.Stub {

    public interface ImCallback {



        /**
         * eta推送
         */
        void onEta(List<IMETAEntity> etaEntityList);

        /**
         * 一次通知有读权限的通知
         *
         * @param topic     上报的topic
         * @param syncKey   上报的syncKey
         * @param imConvType conv type
         */
        void onReadable(String topic, long syncKey, int imConvType);

        /**
         * 业务长连抢单通知
         */
        void onBidding(List<IMBiddingEntity> list);

        /**
         * 推送
         */
        void onPush(List<IMPushEntity> list);

        /**
         * 刷新航线
         */
        void onRefreshRoute(List<IMRefreshEntity> list);


        /**
         * 业务长连聊天消息
         */
        void onChat(int syncType, List<IMChatEntity> list, String receiverId, int imConvType);

        /**
         * 坐标
         */
        void onLocation(List<IMLocEntity> list, String from);
    }

    /**
     * The SparseArray key is the routing code. A second put with the same key replaces the earlier
     * listener.
     */
    public SparseArray<BaseImListener> listeners = new SparseArray<>();

    public void registerListeners(ConnectOptions options) {
        if (listeners == null) {
            listeners = new SparseArray<>();
        }
        // key: 0 推送, 1 聊天, 3 坐标, 4 抢单, 6 CloseHost, 7 ETA
        listeners.put(0, PushDispatcher.getInstance());
        listeners.put(1, ChatModule2.getInstance());
        listeners.put(3, LocationReporter.getInstance());
        listeners.put(4, BiddingListener.getInstance());
        listeners.put(6, CloseHost.getInstance());
        listeners.put(7, EtaDispatcher.getInstance());
        // Loops by index over everything the table holds, so each listener gets onConnect with the
        // same options every time registration is repeated.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onConnect(options);
        }
    }

    @Override
    public void dispatchBidding(List<IMBiddingEntity> imBiddingEntity) {
        // Posting moves the listener work off the thread that made the callback and onto
        // UiHandler. The list is passed on as it was received.
        UiHandler.post(()->postBidding(imBiddingEntity));
    }

    @Override
    public void dispatchChat(int syncType, List<IMChatEntity> list, String receiverId, int receiverType) {
        UiHandler.post(()->postChat(syncType,list,receiverId,receiverType));
    }

    private void postBidding(List<IMBiddingEntity> list) {
        if (listeners.get(4) != null) {
            listeners.get(4).onBidding(list);
        }
    }

    private void postChat(int syncType, List<IMChatEntity> list, String receiverId, int receiverType) {
        if (listeners.get(1) != null) {

            AppLogger.INSTANCE.info("IMLogic message arrived");
            listeners.get(1).onChat(syncType,list, receiverId ,receiverType);
        }
    }

    @Override
    public void dispatchLoc(int locType, List<IMLocEntity> list, String from) {
        UiHandler.post(()->postLocation(locType, list, from));
    }

    @Override
    public void dispatchPush(List<IMPushEntity> list) {
        UiHandler.post(()->postPush(list));
    }

    @Override
    public void dispatchReadeble(String topic, long seq, int receiverType) {
        UiHandler.post(()->postReadable(topic, seq, receiverType));
    }

    @Override
    public void dispatchETA(List<IMETAEntity> etaEntityList) throws RemoteException {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The table is read when the posted task runs, not when the callback arrived, so a
                // listener registered in between still gets the batch.
                if (listeners.get(7) != null) {
                    listeners.get(7).onEta(etaEntityList);
                }
            }
        });
    }

    @Override
    public void dispatchRefershRoute(List<IMRefreshEntity> imRefreshEntity) throws RemoteException {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.get(7) != null) {
                    listeners.get(7).onRefreshRoute(imRefreshEntity);
                }
            }
        });
    }

    /**
     * locType chooses the listener: 6 goes to key 6 and 3 goes to key 3. Any other type, or a
     * missing listener, drops the batch; for example, locType 5 reaches nobody.
     */
    private void postLocation(int locType, List<IMLocEntity> list, String from) {
        if (locType == 6 && listeners.get(6) != null) {
            listeners.get(6).onLocation(list, from);
        } else if (locType == 3 && listeners.get(3) != null) {
            listeners.get(3).onLocation(list, from);
        }
    }

    private void postPush(List<IMPushEntity> list) {
        if (listeners.get(0) != null) {
            listeners.get(0).onPush(list);
        }
    }

    private void postReadable(String topic, long seq, int receiverType) {
        // Readable notices share key 1 with chat, so the chat listener handles both.
        if (listeners.get(1) != null) {
            listeners.get(1).onReadable(topic, seq, receiverType);
        }
    }



}
