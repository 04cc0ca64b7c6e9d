/*
 * Gives every IM handler an empty implementation of each callback, so a subclass overrides only
 * the events it handles, while applyOptions and release stay abstract. ImCallbackDispatcher keeps
 * subclasses in a keyed table and calls onConnect on each of them during registration.
 */
package chat;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;

import java.util.List;

public abstract class BaseImListener implements ImCallbackDispatcher.ImCallback {

    /**
     * Shared by all subclasses and bound to the main looper.
     * BiddingListener and PushDispatcher reassign it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void applyOptions(ConnectOptions connectOptions);

    public abstract void release();

    @Override
    public void onEta(List<IMETAEntity> list) {}

    @Override
    public void onReadable(String topic, long syncKey, int imConvType) {}

    @Override
    public void onBidding(List<IMBiddingEntity> list) {}

    @Override
    public void onPush(List<IMPushEntity> list) {}

    @Override
    public void onRefreshRoute(List<IMRefreshEntity> list) {}

    @Override
    public void onChat(int syncType, List<IMChatEntity> list, String receiverId, int imConvType) {}

    @Override
    public void onLocation(List<IMLocEntity> list, String from) {}

    /**
     * Not part of ImCallback. ImCallbackDispatcher.registerListeners calls it on each registered
     * listener with the connection options, and the default does nothing.
     */
    public void onConnect(ConnectOptions connectOptions) {}

}
