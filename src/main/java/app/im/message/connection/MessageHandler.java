/*
 * Handles packets that come back from the server and decides what follows for each. Each write
 * method decodes the packet body as JSON into a command object. It then completes a request that
 * SocketWriter holds under the packet's sequence through takeAck, passes synced data to the
 * ImSendCallback, or sends a follow-up request through the same SocketWriter. SyncKeyStore keeps
 * the newest key per type, sid and packageType, so writeChat can drop data it has already
 * delivered and ask for what comes next. Both writer and listener start null, so setConfig and
 * setCallback must run before packets are handled.
 */
package app.im.message.connection;

import com.belralor.booking.im.internal.IMException;
import com.belralor.booking.im.internal.command.RSendAck;
import com.belralor.booking.im.internal.command.RSyncNotify;
import com.belralor.booking.im.internal.command.RSyncReq;
import com.belralor.booking.im.internal.command.RSyncRet;
import com.belralor.booking.im.internal.command.SendAck;
import com.belralor.booking.im.internal.command.SyncNotify;
import com.belralor.booking.im.internal.command.SyncReq;
import com.belralor.booking.im.internal.command.SyncRet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.im.callback.ImSendCallback;
import app.net.im.client.ImPacketWriter;
import app.log2.Logger2;

import java.io.OutputStream;

public class MessageHandler implements ImPacketWriter {
    /**
     * Passed to PatchProxy.proxy at the top of every method here; whenever the proxy reports the
     * call as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String      TAG                 = "MessageHandler";
    /**
     * Used both to send follow-up requests and to take pending waiters by sequence, so every
     * handler that does either fails while this is still null.
     */
    public SocketWriter             writer;
    /**
     * Given at construction; sendSyncReq only reads it, while writeChat reads it and then updates
     * it.
     */
    public SyncKeyStore             syncKeyStore;
    public ImSendCallback           listener;


    public MessageHandler(SyncKeyStore syncKeyStore){
        this.syncKeyStore = syncKeyStore;
    }

    /**
     * Asks for data for one conversation, starting from the stored key, and sends it as command 3
     * with no callback. A conversation with no stored key is asked for from 0, and getSyncKey
     * records that 0 as a side effect.
     */
    private void sendSyncReq(final int type,
                             final String sid,
                             final int packageType){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = String.class;
        clsArr[2] = Integer.TYPE;
        if (PatchProxy.proxy(new Object[]{new Integer(type), sid, new Integer(packageType)}, this, changeQuickRedirect, false, 17316, clsArr, Void.TYPE).isSupported) {
            return;
        }
        try {
            long syncKey = syncKeyStore.getSyncKey(type, sid, packageType);
            SyncReq.Builder builder = new SyncReq.Builder();
            byte[] data = builder.type(type)
                    .sid(sid)
                    .packageType(packageType)
                    .syncKey(syncKey)
                    .getBytes();
            Packet pkt = new Packet((short) 3, data);
            this.writer.send(pkt);
        } catch(IMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as sendSyncReq, but with the key the caller gives instead of the
     * stored one, and sends it as command 5. writeChat uses it to continue from the batch it has
     * just stored.
     */
    private void sendSyncReqWithKey(final int type,
                                    final String sid,
                                    final int packageType,
                                    final long syncKey){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = String.class;
        clsArr[2] = Integer.TYPE;
        clsArr[3] = Long.TYPE;
        if (PatchProxy.proxy(new Object[]{new Integer(type), sid, new Integer(packageType), new Long(syncKey)}, this, changeQuickRedirect, false, 17317, clsArr, Void.TYPE).isSupported) {
            return;
        }
        SyncReq.Builder builder = new SyncReq.Builder();
        byte[] data = builder.type(type)
                .sid(sid)
                .packageType(packageType)
                .syncKey(syncKey)
                .getBytes();
        try {
            Packet pkt = new Packet((short) 5, data);
            this.writer.send(pkt);
        } catch(IMException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the body as an RSendAck and only logs whether it reports success; it takes no pending
     * waiter and does not call the listener.
     */
    @Override
    public void writeRead(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17318, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // The body is decoded with the platform default charset, as in every handler here.
        String json = new String(pkt.getBody());
        RSendAck sendAck = RSendAck.generate(json);
        if(sendAck.isSuccess()){
            Logger2.tag(TAG).i("handleRSendAck() - 我的已读消息发送成功!");
        }else{
            Logger2.tag(TAG).i("handleRSendAck() - 我的已读消息发送失败，errMsg = " + sendAck.err);
        }
    }

    /**
     * Answers an RSyncNotify with an RSyncReq for the same type, sid and packageType, sent as
     * command 13. The key it sends is always 0, and this path never reads or writes SyncKeyStore.
     */
    @Override
    public void writeAck(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17319, clsArr, Void.TYPE).isSupported) {
            return;
        }
        String json = new String(pkt.getBody());
        Logger2.tag(TAG).i("handleRSyncNotify() - R_SYNC_NOTIFY（对方有已读消息要发送给我） = " + json);
        RSyncNotify notify = RSyncNotify.generate(json);
        try{
            RSyncReq.Builder builder = new RSyncReq.Builder();
            byte[] data = builder.type(notify.type)
                    .sid(notify.sid)
                    .packageType(notify.packageType)
                    .syncKey(0L)
                    .getBytes();
            Packet repeatPkt = new Packet((short) 13, data);
            this.writer.send(repeatPkt);
        }catch (IMException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an RSyncRet and hands its data to the listener under code 14. When finish is set, it
     * then sends an RSyncReq with the batch's last key as command 15. A result without data ends
     * the method before the listener is called or any reply is sent.
     */
    @Override
    public void writeHeartbeat(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17320, clsArr, Void.TYPE).isSupported) {
            return;
        }
        String json = new String(pkt.getBody());
        Logger2.tag(TAG).i("handleRSyncRet() - R_SYNC_RET = （对方发送的已读消息）" + json);
        RSyncRet ret = RSyncRet.generate(json);
        if (ret.data == null) {
            return;
        }
        // 向业务层回调消息
        listener.onData(14, ret.type, ret.data, ret.sid, ret.packageType);
        long lastKey = ret.getLastKey();


        boolean finish = ret.finish;
        if(finish == true){
            try {
                RSyncReq.Builder builder = new RSyncReq.Builder();
                byte[] data = builder.type(ret.type)
                        .sid(ret.sid)
                        .packageType(ret.packageType)
                        .syncKey(lastKey)
                        .getBytes();
                Packet repeatPkt = new Packet((short) 15, data);
                this.writer.send(repeatPkt);
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivers SyncRet data at most once per key: the data reaches the listener under code 4 only
     * if its last key is greater than the stored one. For example, with 5 stored, a batch ending
     * at 5 is dropped. A batch ending at 8 is delivered and 8 is stored, and if finish is set, a
     * request from 8 goes out as command 5. A result without data is ignored.
     */
    @Override
    public void writeChat(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17315, clsArr, Void.TYPE).isSupported) {
            return;
        }
        String json = new String(pkt.getBody());
        SyncRet ret = SyncRet.generate(json);

        if(ret.data != null) {
            long lastKey = ret.getLastKey();

            // For a conversation it has not seen, getSyncKey inserts and returns 0, so a first
            // batch whose last key is positive passes the check below.
            long workingSyncKey = syncKeyStore.getSyncKey(ret.type, ret.sid, ret.packageType);
            // 已处理过的 syncKey 不再回调
            if (workingSyncKey >= lastKey) {
                Logger2.log((Object) "client has received message but its key is less than older, ignore it.");
                return;
            }
            // 向业务层回调消息
            listener.onData(4, ret.type, ret.data, ret.sid, ret.packageType);


            // The key is stored only after the listener returns, so if onData throws, the stored
            // key stays unchanged and the same batch is not later rejected as already seen.
            syncKeyStore.putSyncKey(ret.type, ret.sid, ret.packageType, lastKey);
            if(ret.finish == true) {
                sendSyncReqWithKey(ret.type, ret.sid, ret.packageType, lastKey);
            }
        }

    }

    /**
     * Completes an asynchronous send. On success the waiter's callback gets onAck with the server
     * timestamp and sync key; otherwise it gets onError with code -1 and the server's error text.
     * If no waiter is found, for example because cleanupTask has already timed it out, the reply
     * is dropped.
     */
    @Override
    public void writeLogin(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17313, clsArr, Void.TYPE).isSupported) {
            return;
        }
        String json = new String(pkt.getBody());
        SendAck ret = SendAck.generate(json);
        // takeAck also removes the entry, so cleanupTask cannot report a timeout for this sequence
        // afterwards.
        ResponseWaiter waiter = writer.takeAck(pkt.getSequence());
        if (waiter != null && waiter.getCallback() != null) {
            if(ret.isSuccess() == true){
                waiter.getCallback().onAck(2, pkt.getSequence(), ret.timestamp, ret.syncKey);
            } else {
                waiter.getCallback().onError(2, -1, new IMException(0, ret.err));
            }
        }
    }

    /**
     * Completes the waiter for this sequence with the command code as decimal text, so command 7
     * would give "7"; the body is not read.
     */
    @Override
    public void writeLogout(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17312, clsArr, Void.TYPE).isSupported) {
            return;
        }
        ResponseWaiter waiter = writer.takeAck(pkt.getSequence());
        if (waiter != null) {
            // The message is set before release so that it is already in place when the waiter is
            // released.
            waiter.setMessage(String.valueOf(pkt.getCommand()));
            waiter.release();
        }
    }

    /**
     * Completes the waiter for this sequence with the whole body as text; a packet with no
     * matching waiter is dropped.
     */
    @Override
    public void writeMessage(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17311, clsArr, Void.TYPE).isSupported) {
            return;
        }
        ResponseWaiter waiter = writer.takeAck(pkt.getSequence());
        if (waiter != null) {
            waiter.setMessage(new String(pkt.getBody()));
            waiter.release();
        }
    }

    /**
     * Answers a SyncNotify through sendSyncReq, which fills in the stored key for that
     * conversation.
     */
    @Override
    public void writeRefresh(Packet pkt, OutputStream out){
        ChangeQuickRedirect changeQuickRedirect = MessageHandler.changeQuickRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = Packet.class;
        clsArr[1] = OutputStream.class;
        if (PatchProxy.proxy(new Object[]{pkt, out}, this, changeQuickRedirect, false, 17314, clsArr, Void.TYPE).isSupported) {
            return;
        }
        String json = new String(pkt.getBody());
        SyncNotify notify = SyncNotify.generate(json);
        sendSyncReq(notify.type, notify.sid, notify.packageType);
    }

    /**
     * Every later send and takeAck call goes to the writer given here.
     */
    @Override
    public void setConfig(SocketWriter writer){
        this.writer = writer;
    }

    @Override
    public void setCallback(ImSendCallback listener){
        this.listener = listener;
    }

    @Override
    public ImSendCallback getCallback(){
        return this.listener;
    }
}
