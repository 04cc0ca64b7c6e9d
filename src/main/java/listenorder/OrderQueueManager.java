/*
 * Keeps a singleton FIFO of ride orders and shows them one at a time. enqueue ignores empty and
 * duplicate ride ids, and when nothing is current, consumeNext makes the head current and posts a
 * check to the main thread. That check puts the order back at the front if nothing can show it;
 * otherwise it queries the ride status. An invalid ride is dropped and the next one consumed,
 * while a valid ride opens the driver order detail screen. queue and currentOrder are guarded by
 * the instance lock, and speak separately plays text through a lazily created TTS engine, tracking
 * it in currentText so stopSpeaking can stop it.
 */
package listenorder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.listenorder.ListenOrderDesktopWindow;
import com.belralor.booking.util.RideNavigationHelper;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.tts.DefaultTTSPlayer;
import com.tencent.navix.tts.api.TTSPlayListener;

import java.util.HashMap;
import java.util.LinkedList;

import app.voice.VoiceBroadcaster;
import storage2.UserPrefs;

public class OrderQueueManager {
    public static final String TAG = "ListenOrderQueueManager";
    /**
     * Waiting orders, oldest first. The order being shown is not in here but in currentOrder.
     */
    public final LinkedList<RideOrder> queue = new LinkedList<>();

    /**
     * 当前正在处理的订单
     */
    @Nullable
    public RideOrder currentOrder;

    /**
     * 当前正在播报的 TTS 文本
     */
    @Nullable
    public volatile String currentText;

    /**
     * Created on the first speak by ensureTtsEngine and then kept; destroyAll does not drop it.
     */
    @Nullable
    public VoiceBroadcaster ttsEngine;

    /**
     * Prevents ttsListener from being added to the player twice. destroyAll resets it after
     * removing the listener, so a later speak adds it again.
     */
    public boolean ttsRegistered = false;

    /**
     * onEnd clears currentText only when the finished text matches, so the end of an older
     * utterance does not clear a newer one.
     */
    public final TTSPlayListener ttsListener = new TTSPlayListener() {
        @Override
        public void onBegin(int i, String text) {
        }

        @Override
        public void onEnd(int i, String text, boolean b) {
            //播报结束置空
            if (text != null && text.equals(currentText)) {
                currentText = null;
            }
        }
    };


    /**
     * Immutable record of one order. rideId identifies it for duplicate checks and removal, and
     * the other fields become extras for the detail screen.
     */
    public static class RideOrder {
        public final String rideId;
        public final int rideType;
        public final String bidId;
        public final String ttsContent;
        public final String startDis;
        @Nullable
        public final Integer replyType;

        public RideOrder(String rideId,
                         int rideType,
                         String bidId,
                         String ttsContent,
                         String startDis,
                         @Nullable Integer replyType) {
            this.rideId = rideId;
            this.rideType = rideType;
            this.bidId = bidId;
            this.ttsContent = ttsContent;
            this.startDis = startDis;
            this.replyType = replyType;
        }
    }

    public OrderQueueManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, lazily and thread-safely
     * through class initialisation.
     */
    public static final class SingletonHolder {
        public static final OrderQueueManager INSTANCE = new OrderQueueManager();
    }

    public static OrderQueueManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void enqueue(RideOrder order) {
        if (order == null || TextUtils.isEmpty(order.rideId)) {
            return;
        }
        // Also matches the current order. For example, with A current, enqueueing A again is
        // ignored.
        if (isQueued(order.rideId)) {
            new StringBuilder().append("enqueue ignored: rideId already in queue = ").append(order.rideId);
            return;
        }
        queue.offer(order);
        new StringBuilder().append("enqueue rideId = ").append(order.rideId)
                .append(", queueSize = ").append(queue.size());
        // Starts showing only when idle. For example, enqueue A then B: A becomes current and is
        // shown, and B waits until stopCurrentOrder or dropCurrentOrder moves on.
        if (currentOrder == null) {
            consumeNext();
        }
    }

    /**
     * Reads currentOrder under the lock, then speaks outside it. With no current order, speak gets
     * null and returns.
     */
    public void speakCurrent() {
        RideOrder order = getCurrentOrder();
        speak(order != null ? order.ttsContent : null);
    }

    /**
     * 播报语音
     */
    public void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The voice notification preference counts as on when it was never set.
        boolean audioVideoSetOpen = UserPrefs.getInstance().getBoolean("sp_voice_notify_open", true);
        if (!audioVideoSetOpen) {
            return;
        }
        // Playback starts on a ThreadManager worker, where ensureTtsEngine and addTtsListener take
        // the instance lock.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                DefaultTTSPlayer player = ensureTtsEngine().getPlayer();
                addTtsListener(player);
                NavTTSInfo info = new NavTTSInfo(NavTTSInfo.BeepType.None.asValue(), text);
                info.beepType = 0;
                info.priority = 2;
                boolean broadcast = player.broadcast(info);
                // currentText is set only when the player accepts the text, so a rejected
                // broadcast leaves stopSpeaking nothing to stop.
                if (broadcast) {
                    currentText = text;
                } else {
                    new StringBuilder().append("startSpeak dropped by engine (busy), text = ").append(text);
                }
            }
        });
    }

    /**
     * Does nothing when idle. Otherwise it stops speech, clears currentOrder and shows the next
     * queued order.
     */
    public synchronized void stopCurrentOrder() {
        new StringBuilder().append("stopCurrentOrder, current = ")
                .append(currentOrder != null ? currentOrder.rideId : "null");
        if (currentOrder != null) {
            stopCurrent();
            consumeNext();
        }
    }

    /**
     * Does not consume afterwards, so the manager stays idle until the next enqueue.
     */
    public synchronized void destroyAll() {
        new StringBuilder().append("destroyAll, queueSize = ").append(queue.size())
                .append(", current = ").append(currentOrder != null ? currentOrder.rideId : "null");
        stopCurrent();
        queue.clear();
        if (ttsEngine != null && ttsRegistered) {
            ttsEngine.getPlayer().removeTTSPlayListener(ttsListener);
            ttsRegistered = false;
        }
    }


    @Nullable
    public synchronized RideOrder getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Re-runs the show check for the current order, or starts the head when idle. Returns false
     * only when nothing is current or queued.
     */
    public synchronized boolean retryCurrent() {
        if (currentOrder != null) {
            showOrderDetail(currentOrder);
            return true;
        }
        if (!queue.isEmpty()) {
            consumeNext();
            return true;
        }
        return false;
    }

    /**
     * Removes only waiting orders; a current order with the same rideId stays current.
     */
    public synchronized void removeByRideId(String rideId) {
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        boolean removed = queue.removeIf(item -> isSameRide(rideId, item));
        new StringBuilder().append("removeByRideId = ").append(rideId)
                .append(", removed = ").append(removed)
                .append(", queueSize = ").append(queue.size());
    }

    public void stopSpeaking() {
        // currentText is cleared before stopping, so onEnd for the stopped text finds no match.
        // The engine is stopped only if text was recorded and the engine exists.
        String oldText = currentText;
        currentText = null;
        if (oldText != null && ttsEngine != null) {
            ttsEngine.stopPlayback();
        }
    }

    public final synchronized VoiceBroadcaster ensureTtsEngine() {
        if (ttsEngine == null) {
            ttsEngine = new VoiceBroadcaster(DiDaApplicationLike.context);
        }
        return ttsEngine;
    }

    public final synchronized void addTtsListener(DefaultTTSPlayer player) {
        if (!ttsRegistered) {
            player.addTTSPlayListener(ttsListener);
            ttsRegistered = true;
        }
    }

    /**
     * Never replaces a current order. With an empty queue, the manager stays idle.
     */
    public final synchronized void consumeNext() {
        if (currentOrder != null) {
            return;
        }

        RideOrder next = queue.poll();
        if (next == null) {
            return;
        }
        currentOrder = next;
        new StringBuilder().append("consumeNext rideId = ").append(next.rideId);
        showOrderDetail(next);
    }

    public final void showOrderDetail(RideOrder order) {
        // Posts even when already on the main thread, so the check always runs later, after the
        // synchronized caller has released the lock.
        new Handler(Looper.getMainLooper()).post(new ShowOrderDetailTask(this, order));
    }

    private static class ShowOrderDetailTask implements Runnable {
        private final OrderQueueManager manager;
        private final RideOrder order;

        private ShowOrderDetailTask(OrderQueueManager manager, RideOrder order) {
            this.manager = manager;
            this.order = order;
        }

        @Override
        public void run() {
            // Skipped if the order was stopped, dropped or replaced between posting and running.
            if (manager.getCurrentOrder() != order) {
                new StringBuilder().append("showListenOrderDetail skipped: current changed, rideId = ")
                        .append(order.rideId);
                return;
            }
            // Needs a context from getActivityContext or a desktop window already showing;
            // otherwise the order goes back to the front.
            if (manager.getActivityContext() == null && !ListenOrderDesktopWindow.getInstance().isShowing()) {
                new StringBuilder().append("showListenOrderDetail: no valid activity, requeue rideId = ")
                        .append(order.rideId);
                manager.requeueAtFront(order);
                return;
            }
            new StringBuilder().append("showListenOrderDetail check ride status, rideId = ").append(order.rideId);
            // Status is checked asynchronously, and the callback decides between dropping the
            // order and opening its detail.
            RideStateUtil.queryRideStatus(false, true, order.rideId, 0L, 0L, 0, new RideStateCallback(this));
        }

        private static class RideStateCallback implements RideStateUtil.RideStatusCallback {
            private final ShowOrderDetailTask task;

            private RideStateCallback(ShowOrderDetailTask task) {
                this.task = task;
            }

            @Override
            public void onResult(boolean isValid, boolean isRouteValid, long newRideId) {
                new StringBuilder().append("checkRideStatus onResponse, rideId = ").append(task.order.rideId)
                        .append(", isValid = ").append(isValid)
                        .append(", isRouteValid = ").append(isRouteValid);
                // 接口返回有效时继续展示
                if (!isValid) {
                    // dropCurrentOrder ignores the call if this order is no longer current.
                    task.manager.dropCurrentOrder(task.order);
                    return;
                }
                task.manager.jumpToOrderDetail(task.order);
            }
        }
    }

    public final void jumpToOrderDetail(RideOrder order) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the detail screen is already up, nothing is opened and the order stays
                // current.
                if (isOrderDetailShowing()) {
                    return;
                }
                if (getCurrentOrder() != order) {
                    new StringBuilder().append("jumpToOrderDetail skipped: current changed, rideId = ")
                            .append(order.rideId);
                    return;
                }
                if (ListenOrderDesktopWindow.getInstance().isShowing()) {
                    // Reruns this whole method after the window hides, so every check is repeated
                    // then.
                    ListenOrderDesktopWindow.getInstance().runAfterHide(() -> jumpToOrderDetail(order));
                    return;
                }

                Context context = getActivityContext();
                if (context == null) {
                    new StringBuilder().append("jumpToOrderDetail: no valid activity, requeue rideId = ")
                            .append(order.rideId);
                    requeueAtFront(order);
                    return;
                }
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("bid_type", order.rideType);
                extras.put("listen_broadcast_id", order.bidId);
                extras.put("tts_content", order.ttsContent);
                extras.put("start_dis", order.startDis);
                // reply_type is sent only when the order has one.
                if (order.replyType != null) {
                    extras.put("reply_type", order.replyType);
                }
                RideNavigationHelper.openDriverOrderDetailFromListenBroadcast(
                        context,
                        order.rideId,
                        4015,
                        extras
                );
            }
        });
    }

    public final boolean isOrderDetailShowing() {
        Activity activity = DiDaApplicationLike.getCurrentActivity();
        return activity instanceof ThreshDOrderDetailActivity
                && ((ThreshDOrderDetailActivity) activity).isGoodFlagSet();
    }

    /**
     * Only the still-current order can be dropped, which keeps a late status reply from discarding
     * a newer order.
     */
    public final void dropCurrentOrder(RideOrder order) {
        synchronized (this) {
            if (currentOrder != order) {
                return;
            }
            new StringBuilder().append("dropCurrentAndConsumeNext: ride invalid, rideId = ").append(order.rideId);
            currentOrder = null;
            consumeNext();
        }
    }

    /**
     * Does not consume again, so the order waits at the head until a later enqueue or retryCurrent
     * starts it.
     */
    public final void requeueAtFront(RideOrder order) {
        synchronized (this) {
            if (currentOrder != order) {
                return;
            }
            queue.addFirst(order);
            currentOrder = null;
        }
    }

    /**
     * Counts the current order as queued. rideId must be non-null, which enqueue ensures.
     */
    public final synchronized boolean isQueued(String rideId) {
        if (currentOrder != null && rideId.equals(currentOrder.rideId)) {
            return true;
        }
        for (RideOrder item : queue) {
            if (rideId.equals(item.rideId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not move to the next order; stopCurrentOrder does that afterwards, but destroyAll does
     * not.
     */
    public final synchronized void stopCurrent() {
        if (currentOrder == null) {
            return;
        }
        new StringBuilder().append("stopCurrentIfNeeded rideId = ").append(currentOrder.rideId);
        stopSpeaking();
        currentOrder = null;
    }

    @Nullable
    public final Context getActivityContext() {
        // Uses the application context when the desktop window is in overlay mode, or when it is
        // listening and no activities are counted. Otherwise it falls back to a current activity
        // that is not finishing.
        if (DiDaApplicationLike.context != null && (ListenOrderDesktopWindow.getInstance().isOverlayMode() || (ListenOrderDesktopWindow.getInstance().isListening() && DiDaApplicationLike.getActivityCount() <= 0))) {
            return DiDaApplicationLike.context;
        }

        Activity activity = DiDaApplicationLike.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    /**
     * rideId must be non-null; removeByRideId checks that it is not empty first.
     */
    public static boolean isSameRide(String rideId, RideOrder item) {
        return rideId.equals(item.rideId);
    }
}
