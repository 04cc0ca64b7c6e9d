package app.im.ipc;

import app.im.ipc.monitor.SyncErrorInfo;

import com.evterix.imlib.impl.IMException;
import com.evterix.imlib.impl.impacket.BiddingWrapper;
import com.evterix.imlib.impl.impacket.ChatWrapper;
import com.evterix.imlib.impl.impacket.LocWrapper;
import com.evterix.imlib.impl.impacket.OrderRefreshWrapper;
import com.evterix.imlib.impl.impacket.PushWrapper;
import com.evterix.imlib.impl.impacket.SCLocWrapper;

import java.util.List;

/**
 * What the IM service (DidaIMService) hears from its long connection: the link's state and each
 * batch of synced messages, by kind.
 */
public interface IMMessageListener {

    void onConnectSuccess();

    void onConnectFail(IMException e);

    void onChatMessageArrived(int syncType, List<ChatWrapper> chatList, String sid, int packageType, SyncErrorInfo errorInfo);

    void onPushMessageArrived(List<PushWrapper> pushList, SyncErrorInfo errorInfo);

    void onLocMessageArrived(int sendType, List<LocWrapper> locList, String sid);

    void onETAMessageArrived(List<SCLocWrapper> etaList);

    void onBiddingMessageArrived(List<BiddingWrapper> biddingList);

    void onRefreshArrived(List<OrderRefreshWrapper> orderRefreshWrapperList);

    void onReadMessageArrived(String sid, long key, int packageType);
}
