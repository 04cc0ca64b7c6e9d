/*
 * Handles incoming packets that SocketReader dispatches by type, and answers some of them with
 * follow-up requests through the shared SocketWriter. A sync notice (type 2) triggers a type 3
 * request carrying the stored key. A sync result (type 4) is checked against SyncKeyStore, passed
 * to the PushDataCallback, and its key is stored. The type 12 and 14 pair runs a second sync that
 * starts from key 0 and keeps no keys. Replies of types 1, 7 and 9 complete the PendingRequest
 * registered under the packet's opSeq. writeFrame and setCodecConfig must be called before packets
 * arrive, because sender and listener are used without null checks.
 */
package app.im.net;

import app.callback.PushDataCallback;
import app.im.ImPacketWriter;
import app.log2.Logger2;
import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.command.RSendAck;
import com.belralor.booking.im.internal.command.RSyncNotify;
import com.belralor.booking.im.internal.command.RSyncReq;
import com.belralor.booking.im.internal.command.RSyncRet;
import com.belralor.booking.im.internal.command.SendAck;
import com.belralor.booking.im.internal.command.SyncNotify;
import com.belralor.booking.im.internal.command.SyncReq;
import com.belralor.booking.im.internal.command.SyncRet;

import java.io.OutputStream;

import org.json.JSONArray;

public class MessageHandler
        implements ImPacketWriter {

    /**
     * Set by writeFrame. Every outgoing request and every takePending lookup goes through it.
     */
    public SocketWriter sender;
    /**
     * Holds the last sync key per type, sid and packageType. Only the type 2 and type 4 path reads
     * or writes it.
     */
    public SyncKeyStore syncKeyStore;
    public static final String TAG = "MessageHandler";
    public PushDataCallback listener;

    public MessageHandler(SyncKeyStore syncKeyStore) {
        this.syncKeyStore = syncKeyStore;
    }

    @Override
    public void writeSync(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        RSendAck rSendAck = RSendAck.generate(json);
        // Type 11 replies are only logged. No pending request is completed and no callback runs.
        if (rSendAck.isSuccess()) {
            Logger2.tag("MessageHandler").log("handleRSendAck() - 我的已读消息发送成功!");
        } else {
            Logger2.tag("MessageHandler").log("handleRSendAck() - 我的已读消息发送失败，errMsg = " + rSendAck.err);
        }
    }

    @Override
    public void writeAuth(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        Logger2.tag("MessageHandler").log("handleRSyncRet() - R_SYNC_RET = （对方发送的已读消息）" + json);
        RSyncRet response = RSyncRet.generate(json);
        JSONArray jsonArray = response.data;
        // A result without data ends here: nothing is delivered and no further request is sent,
        // even if finish is set.
        if (jsonArray == null) {
            return;
        }

        // Delivered under code 14, while writeTyping reports its results under code 4.
        listener.onResult(14, response.type, jsonArray, response.sid
                , response.packageType);
        // This last key is never stored. It only seeds the next type 15 request.
        long newKey = response.getLastKey();
        // Only a result with finish set sends a type 15 request from the last key; otherwise the
        // exchange stops here.
        if (response.finish) {
            byte[] requestBody = (new RSyncReq.Builder()).type(response.type).sid(response.sid).packageType(response.packageType).syncKey(newKey).getBytes();

            try {
                Packet rSyncReq = new Packet((short) 15, requestBody);
                sender.send(rSyncReq);
            } catch (IMException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void writeMessage(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        Logger2.tag("MessageHandler").log("handleRSyncNotify() - R_SYNC_NOTIFY（对方有已读消息要发送给我） = " + json);
        RSyncNotify request = RSyncNotify.generate(json);

        try {
            // This path always starts from key 0 rather than a stored key, so each type 12 notice
            // requests from the beginning.
            byte[] requestBody = (new RSyncReq.Builder()).type(request.type).sid(request.sid).packageType(request.packageType).syncKey(0L).getBytes();
            Packet rSyncReq = new Packet((short) 13, requestBody);
            sender.send(rSyncReq);
        } catch (IMException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void writeAck(Packet packet, OutputStream os) {
        // Type 1: the reply's opSeq finds the request SocketWriter registered. Null means it was
        // never registered (no callback or latch), has already timed out, or was already claimed.
        PendingRequest pendingRequest = sender.takePending(packet.getOpSeq());
        if (pendingRequest != null) {
            // The body becomes the string sendAndWait returns. Requests made with a callback have
            // no latch, so for them releaseWaiter does nothing and no callback is called here.
            pendingRequest.setResponse(new String(packet.getBody()));
            pendingRequest.releaseWaiter();
        }

    }

    @Override
    public PushDataCallback getCodecConfig() {
        return this.listener;
    }

    @Override
    public void setCodecConfig(PushDataCallback listener) {
        this.listener = listener;
    }

    @Override
    public void writeHeartbeat(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        // Type 2 notice: only its type, sid and packageType are used, to ask for everything after
        // the stored key.
        SyncNotify notify = SyncNotify.generate(json);
        requestSync(notify.type, notify.sid, notify.packageType);
    }

    @Override
    public void writeRead(Packet packet, OutputStream os) {
        PendingRequest pendingRequest = sender.takePending(packet.getOpSeq());
        if (pendingRequest != null) {
            // Type 9: only the packet type is passed back, so a waiting sendAndWait call gets the
            // string "9".
            pendingRequest.setResponse(String.valueOf(packet.getType()));
            pendingRequest.releaseWaiter();
        }
    }

    @Override
    public void writeFrame(SocketWriter writer) {
        this.sender = writer;
    }

    @Override
    public void writeRecall(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        SendAck response = SendAck.generate(json);
        PendingRequest pendingRequest = sender.takePending(packet.getOpSeq());
        // A request without a callback is simply removed from the pending map with no further
        // effect.
        if (pendingRequest != null && pendingRequest.getCallback() != null) {
            if (response.isSuccess()) {
                pendingRequest.getCallback().onAck(2, packet.getOpSeq(), response.timestamp, response.syncKey);
            } else {
                // Failures reach the callback with code -1 and the reply's error text, wrapped in
                // an IMException of code 0.
                pendingRequest.getCallback().onError(2, -1, new IMException(0, response.err));
            }
        }

    }

    @Override
    public void writeTyping(Packet packet, OutputStream os) {
        String json = new String(packet.getBody());
        SyncRet sendSuccessNotification = SyncRet.generate(json);
        if (sendSuccessNotification.data != null) {
            long newKey = sendSuccessNotification.getLastKey();
            long oldKey = syncKeyStore.getSyncKey(sendSuccessNotification.type, sendSuccessNotification.sid, sendSuccessNotification.packageType);
            // Stale or repeated results are dropped. With a stored key of 10, a result whose last
            // key is 10 or lower is ignored; one ending at 12 is delivered, and 12 is stored.
            if (oldKey >= newKey) {
                Logger2.warn("client has received message but its key is less than older, ignore it.");
                return;
            }

            listener.onResult(4, sendSuccessNotification.type, sendSuccessNotification.data, sendSuccessNotification.sid, sendSuccessNotification.packageType);
            // The key is stored after delivery, so if onResult throws, the stored key is not
            // advanced.
            syncKeyStore.putSyncKey(sendSuccessNotification.type, sendSuccessNotification.sid, sendSuccessNotification.packageType, newKey);
            // With finish set, another sync is requested from the new key as type 5; without it
            // the exchange ends.
            if (sendSuccessNotification.finish) {
                this.requestSyncFrom(sendSuccessNotification.type, sendSuccessNotification.sid, sendSuccessNotification.packageType, newKey);
            }
        }

    }

    /**
     * Builds a type 3 request from the stored key. A triple never seen before starts at 0, and
     * getSyncKey also records that 0.
     */
    public final void requestSync(int type, String sid, int packageType) {
        try {
            long syncKey = syncKeyStore.getSyncKey(type, sid, packageType);
            byte[] requestBody = (new SyncReq.Builder()).type(type).sid(sid).packageType(packageType).syncKey(syncKey).getBytes();
            Packet packet = new Packet((short) 3, requestBody);
            sender.send(packet);
        } catch (IMException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Same request body as requestSync, but with the caller's key and packet type 5. It does not
     * touch SyncKeyStore.
     */
    public final void requestSyncFrom(int type, String sid, int packageType, long syncKey) {
        byte[] requestBody = (new SyncReq.Builder()).type(type).sid(sid).packageType(packageType).syncKey(syncKey).getBytes();

        try {
            Packet packet = new Packet((short) 5, requestBody);
            sender.send(packet);
        } catch (IMException e1) {
            e1.printStackTrace();
        }

    }
}
