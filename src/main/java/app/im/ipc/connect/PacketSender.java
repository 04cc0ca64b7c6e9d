package app.im.ipc.connect;

import app.im.ipc.monitor.SyncErrorInfo;
import app.im.ipc.monitor.SyncInfo;
import app.im.ipc.monitor.SyncItem;

import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.SendAckBody;

import java.util.List;

/**
 * The connection as the packet handler (im.socket.PacketHandler) sees it: it sends the handler's
 * replies and takes what the handler decoded.
 */
public interface PacketSender {

    void send(short code, short proto, byte[] body);

    void sendWithType(short code, short proto, byte type, byte[] body);

    void onAuthAck(AuthAckBody authAck);

    void onSendAck(int seq, SendAckBody sendAck);

    void onSyncData(int syncType, List data, String sid, int packageType, SyncErrorInfo errorInfo);

    void onRsyncResult(int rsyncType, String sid, long syncKey, int packageType);

    void onKick();

    void onPacketHandled(short code, int seq);

    void onDecodeError(short code, short proto, int expectedLength, int actualLength);

    void reportSyncInfo(SyncInfo info);

    void reportSyncItem(SyncItem item);

    void reportSyncError(SyncErrorInfo errorInfo);
}
