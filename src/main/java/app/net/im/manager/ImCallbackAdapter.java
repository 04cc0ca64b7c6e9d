/*
 * Base for dispatch listeners that gives seven DispatchListener callbacks empty bodies, so a
 * subclass overrides only the messages it handles. Subclasses must supply connectWith and start,
 * while applyOptions is an optional hook that does nothing by default.
 */
package app.net.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.evterix.imlib.entity.IMBiddingEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.imlib.entity.IMETAEntity;
import com.evterix.imlib.entity.IMLocEntity;
import com.evterix.imlib.entity.IMPushEntity;
import com.evterix.imlib.entity.IMRefreshEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class ImCallbackAdapter implements MessageDispatcher.DispatchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all subclasses; bound to the main looper, and replaced with a main-looper handler
     * by each ImManager construction.
     */
    public static Handler mainHandler;

    static {
        // Created during class initialization, so the handler exists before any subclass instance
        // does.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onChat(List<IMChatEntity> msgList, String cid, int type) {
    }

    @Override
    public void onPush(List<IMPushEntity> pushList) {
    }

    @Override
    public void onEtaArrived(List<IMETAEntity> etaList) {
    }

    @Override
    public void onLocation(List<IMLocEntity> locList, String cid) {
    }

    @Override
    public void onRefresh(List<IMRefreshEntity> onDidaDataList) {
    }

    @Override
    public void onBidding(List<IMBiddingEntity> biddingEntityList) {
    }

    @Override
    public void onReadable(String cid, long tip, int type) {
    }

    /**
     * The default ignores the options; ImManager overrides it only to call this default.
     */
    public void applyOptions(ConnectOptions options) {
    }

    public abstract void connectWith(ConnectOptions options);

    public abstract void start();
}
