/*
 * Decodes incoming IM packets by header code and answers them: auth acks, send acks and kicks go
 * to the sender as callbacks; notify and rnotify packets are answered with sync and rsync
 * requests; sync and rsync replies are unpacked and, when marked finished, acknowledged with fin
 * packets; clean packets drop a stored sync key and send an ack. The sender sends every outgoing
 * packet and receives every callback and monitoring report. The key store holds one long sync key
 * per sync type and session id, and a sync batch is delivered only when its last item's key is
 * above the stored one. Packets with a header reach onPacketHandled after the switch, unless a
 * sync reply carries an unrecognised proto, which returns early.
 */
package im.socket;

import app.im.ipc.connect.PacketSender;
import app.im.ipc.log.Logger2;
import app.im.ipc.monitor.SyncErrorInfo;
import app.im.ipc.monitor.SyncInfo;
import app.im.ipc.monitor.SyncItem;
import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.BiddingSyncRetBody;
import com.evterix.imlib.impl.impacket.BiddingWrapper;
import com.evterix.imlib.impl.impacket.Chat;
import com.evterix.imlib.impl.impacket.ChatSyncRetBody;
import com.evterix.imlib.impl.impacket.ChatWrapper;
import com.evterix.imlib.impl.impacket.CleanAckBody;
import com.evterix.imlib.impl.impacket.CleanBody;
import com.evterix.imlib.impl.impacket.Header;
import com.evterix.imlib.impl.impacket.IMPacket;
import com.evterix.imlib.impl.impacket.LocSyncRetBody;
import com.evterix.imlib.impl.impacket.LocWrapper;
import com.evterix.imlib.impl.impacket.NotifyBody;
import com.evterix.imlib.impl.impacket.OrderRefreshSyncRetBody;
import com.evterix.imlib.impl.impacket.OrderRefreshWrapper;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.imlib.impl.impacket.PushSyncRetBody;
import com.evterix.imlib.impl.impacket.PushWrapper;
import com.evterix.imlib.impl.impacket.Read;
import com.evterix.imlib.impl.impacket.RnotifyBody;
import com.evterix.imlib.impl.impacket.RsyncBody;
import com.evterix.imlib.impl.impacket.RsyncFinBody;
import com.evterix.imlib.impl.impacket.RsyncRetBody;
import com.evterix.imlib.impl.impacket.SCLocSyncRetBody;
import com.evterix.imlib.impl.impacket.SCLocWrapper;
import com.evterix.imlib.impl.impacket.SendAckBody;
import com.evterix.imlib.impl.impacket.SyncBody;
import com.evterix.imlib.impl.impacket.SyncFinBody;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.List;

/**
 * Has no state of its own beyond the two collaborators, so every decision about an incoming sync
 * batch rests on what syncKeyStore holds at that moment.
 */
public class PacketHandler {

    /**
     * Tag passed to Logger2 for every info line written here.
     */
    public static final String TAG = "PacketHandler";

    // proto values of the sync reply bodies
    private static final short PROTO_LOCATION = 16;
    private static final short PROTO_CHAT = 17;
    private static final short PROTO_PUSH = 18;
    private static final short PROTO_BIDDING = 19;
    private static final short PROTO_SC_LOCATION = 27;
    private static final short PROTO_ORDER_REFRESH = 28;

    // error types reported for a sync reply
    private static final int SYNC_ERROR_DECODE = 1;
    private static final int SYNC_ERROR_DATA_EMPTY = 2;
    private static final int SYNC_ERROR_SYNCKEY_SMALLER = 3;

    /**
     * Target of every outgoing packet and every callback, decode error and sync report made by
     * this handler.
     */
    public PacketSender sender;
    /**
     * Read when building sync requests and judging sync replies, written when a reply batch
     * carries a newer key, and cleared by clean packets; keyed by the sync or clean type plus the
     * session id.
     */
    public KeyedLongStore syncKeyStore;

    /**
     * Neither argument is checked, and both are used on almost every packet, so they must be
     * non-null before handlePacket runs.
     */
    public PacketHandler(PacketSender sender, KeyedLongStore syncKeyStore) {
        this.sender = sender;
        this.syncKeyStore = syncKeyStore;
    }

    /**
     * Dispatches on header code only; the proto field matters only for sync replies (code 4) and
     * is otherwise just passed on in decode error reports.
     */
    public void handlePacket(IMPacket packet) {
        Header header = packet.getHeader();
        // Without a header there is no code to dispatch on, so the packet is dropped and
        // onPacketHandled is not called.
        if (header == null) {
            Logger2.getInstance().info(TAG, "imPacket header empty");
            return;
        }
        final byte[] body = packet.getBodyBytes();
        Logger2.getInstance().info(TAG, "imPacket code: " + packet.getHeader().getCode() + ", body length = " + (body == null ? "null" : body.length));
        // A null body skips every case, kick included, but still falls through to onPacketHandled
        // below.
        if (body != null) {
            switch (header.getCode()) {
                case 1: { // auth ack
                    try {

                        AuthAckBody ackBody = AuthAckBody.ADAPTER.decode(body);
                        final AuthAckBody finalAckBody = ackBody;
                        sender.onAuthAck(finalAckBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The header's declared body length and the real byte count are both
                        // reported, so a truncated body shows up as two different numbers.
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                }
                case 7: { // send ack
                    try {
                        SendAckBody sendAckBody = SendAckBody.ADAPTER.decode(body);
                        Logger2.getInstance().logObject("sendAckBody", sendAckBody);
                        // The header's opSeq is passed with the ack so the sender can match it to
                        // the request it sent.
                        sender.onSendAck(header.getOpSeq(), sendAckBody);
                    } catch (IOException e) {
                        // Unlike the other cases, no stack trace is printed here; only the decode
                        // error callback records the failure.
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                }
                case 2: { // notify: answer with a sync request
                    try {
                        NotifyBody notifyBody = NotifyBody.ADAPTER.decode(body);
                        // The byte sent with the request comes from mapNotifyType, while the body
                        // and the key lookup below use the raw notify type; for example notifyType
                        // 6 yields type byte 3 but syncType 6 in the body.
                        byte syncType = mapNotifyType(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE));
                        Logger2.getInstance().logObject("notifyBody", notifyBody);
                        // The request carries the key last stored for this type and session, so
                        // the reply should hold only items after it.
                        long syncKey = syncKeyStore.getValue(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE), Wire.get(notifyBody.sid, ""));
                        SyncBody syncBody = new SyncBody.Builder().syncType(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE))
                                .sid(Wire.get(notifyBody.sid, ""))
                                .packageType(Wire.get(notifyBody.packageType, NotifyBody.DEFAULT_PACKAGETYPE))
                                .syncKey(syncKey)
                                .build();
                        Logger2.getInstance().logObject("send syncBody", syncBody);
                        // Sent with code 3 and proto 3, the same number for both.
                        sender.sendWithType((short) 3, (short) 3, syncType, SyncBody.ADAPTER.encode(syncBody));
                    } catch (IOException e) {
                        e.printStackTrace();
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                }
                case 12: { // rnotify: answer with an rsync request
                    try {
                        RnotifyBody rnotifyBody = RnotifyBody.ADAPTER.decode(body);

                        Logger2.getInstance().logObject("rnotifyBody", rnotifyBody);

                        // Unlike the sync request, the rsync request carries no sync key; only
                        // type, sid and package type are echoed back from the rnotify.
                        RsyncBody rsyncBody = new RsyncBody.Builder()
                                .rsyncType(Wire.get(rnotifyBody.rnotifyType, RnotifyBody.DEFAULT_RNOTIFYTYPE))
                                .sid(Wire.get(rnotifyBody.sid, ""))
                                .packageType(Wire.get(rnotifyBody.packageType, RnotifyBody.DEFAULT_PACKAGETYPE))
                                .build();
                        sender.send((short) 13, (short) 13, RsyncBody.ADAPTER.encode(rsyncBody));
                    } catch (IOException e) {
                        e.printStackTrace();
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                }
                case 14: { // rsync reply
                    try {
                        RsyncRetBody rsyncRetBody = RsyncRetBody.ADAPTER.decode(body);
                        Logger2.getInstance().logObject("rsyncRetBody", rsyncRetBody);

                        // With true, a Read as the last item yields its message field rather than
                        // its syncKey; for any other last item the flag makes no difference.
                        long syncKey = lastSyncKey(rsyncRetBody.data, true);

                        sender.onRsyncResult(Wire.get(rsyncRetBody.rsyncType, RsyncRetBody.DEFAULT_RSYNCTYPE),
                                Wire.get(rsyncRetBody.sid, ""),
                                syncKey,
                                Wire.get(rsyncRetBody.packageType, RsyncRetBody.DEFAULT_PACKAGETYPE));

                        boolean finish = Wire.get(rsyncRetBody.finish, RsyncRetBody.DEFAULT_FINISH);

                        if (finish) {
                            // The fin packet recomputes the key with false, so for a trailing Read
                            // it carries that item's syncKey instead of the message value passed
                            // to onRsyncResult.
                            syncKey = lastSyncKey(rsyncRetBody.data, false);
                            RsyncFinBody rsyncFinBody = new RsyncFinBody.Builder()
                                    .rsyncType(Wire.get(rsyncRetBody.rsyncType, RsyncRetBody.DEFAULT_RSYNCTYPE))
                                    .sid(Wire.get(rsyncRetBody.sid, ""))
                                    .packageType(Wire.get(rsyncRetBody.packageType, RsyncRetBody.DEFAULT_PACKAGETYPE))
                                    .syncKey(syncKey).build();
                            Logger2.getInstance().logObject("send rsyncFinBody", rsyncFinBody);
                            // Code 15 acknowledges the finished rsync; the key store is never
                            // touched on the rsync path.
                            sender.send((short) 15, (short) 15, RsyncFinBody.ADAPTER.encode(rsyncFinBody));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                }
                case 4: { // sync reply
                    // Returning here, rather than breaking, also skips the onPacketHandled call at
                    // the end of the method.
                    if (!isSyncProto(header.getProto())) {
                        return;
                    }

                    // Defaults stand when decoding throws before the fields are read: the decode
                    // error report below then carries sid "" and packageType -1.
                    List data = null;
                    String sid = "";
                    int packageType = -1;
                    int syncType = -1;
                    boolean finish = false;
                    byte syncFinType = 0;
                    try {
                        // isSyncProto admits exactly these six protos, so one branch always runs;
                        // each sets the same six fields from its own body type and picks a
                        // distinct fin type byte.
                        if (header.getProto() == PROTO_LOCATION) {
                            LocSyncRetBody syncRetBody = LocSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, LocSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, LocSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, LocSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 3;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        } else if (header.getProto() == PROTO_BIDDING) {
                            BiddingSyncRetBody syncRetBody = BiddingSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, BiddingSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, BiddingSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, BiddingSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 4;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        } else if (header.getProto() == PROTO_CHAT) {
                            ChatSyncRetBody syncRetBody = ChatSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, ChatSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, ChatSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, ChatSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 2;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        } else if (header.getProto() == PROTO_PUSH) {
                            PushSyncRetBody syncRetBody = PushSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, PushSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, PushSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, PushSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 1;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        } else if (header.getProto() == PROTO_SC_LOCATION) {
                            SCLocSyncRetBody syncRetBody = SCLocSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, SCLocSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, SCLocSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, SCLocSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 5;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        } else if (header.getProto() == PROTO_ORDER_REFRESH) {
                            OrderRefreshSyncRetBody syncRetBody = OrderRefreshSyncRetBody.ADAPTER.decode(body);
                            syncType = Wire.get(syncRetBody.syncType, OrderRefreshSyncRetBody.DEFAULT_SYNCTYPE);
                            data = syncRetBody.data;
                            sid = Wire.get(syncRetBody.sid, "");
                            packageType = Wire.get(syncRetBody.packageType, OrderRefreshSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(syncRetBody.finish, OrderRefreshSyncRetBody.DEFAULT_FINISH);
                            syncFinType = 6;
                            Logger2.getInstance().logObject("syncRetBody", syncRetBody);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sender.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                        // Decoding failure leaves the case right after it is reported.
                        // SYNC_ERROR_DECODE is only sent for push and chat protos.
                        reportSyncState(SYNC_ERROR_DECODE, sid, packageType, header.getProto(), -1);
                        break;
                    }

                    // Per-item monitoring happens only for sync types 0 and 1; other types still
                    // go through key checks and delivery below.
                    if (syncType == 0 || syncType == 1) {
                        dispatchWrappers(data, header.getProto(), sid, packageType);
                    }

                    // Batch-level SyncInfo exists only for push (type 1) and chat (type 2); an
                    // empty batch is still reported, just without start and end keys.
                    if (header.getProto() == PROTO_PUSH || header.getProto() == PROTO_CHAT) {
                        SyncInfo syncInfo = new SyncInfo();
                        syncInfo.setSid(sid);
                        syncInfo.setPackageType(packageType);
                        if (header.getProto() == PROTO_PUSH) {
                            syncInfo.setType(1);
                            if (data != null && data.size() > 0) {
                                // The casts rely on a push reply holding only PushWrapper items,
                                // and likewise for chat below.
                                syncInfo.setStartSyncKey(((PushWrapper) data.get(0)).syncKey);
                                syncInfo.setEndSyncKey(((PushWrapper) data.get(data.size() - 1)).syncKey);
                            }
                        } else if (header.getProto() == PROTO_CHAT) {
                            syncInfo.setType(2);
                            if (data != null && data.size() > 0) {
                                syncInfo.setStartSyncKey(((ChatWrapper) data.get(0)).syncKey);
                                syncInfo.setEndSyncKey(((ChatWrapper) data.get(data.size() - 1)).syncKey);
                            }
                        }
                        sender.reportSyncInfo(syncInfo);
                    }
                    // This is the key of the last item, 0 for a null or empty list, and it drives
                    // delivery, storage and the fin packet alike.
                    long syncKey = lastSyncKey(data, false);

                    // An empty batch is reported with count -1, the same marker used for decode
                    // failures.
                    if (data == null || data.size() <= 0) {
                        reportSyncState(SYNC_ERROR_DATA_EMPTY, sid, packageType, header.getProto(), -1);
                    } else {
                        // Strictly greater is required: with 100 stored, a batch ending at 105 is
                        // delivered and 105 is then stored, while a batch ending at 100 is
                        // reported as smaller and dropped.
                        if (syncKeyStore.getValue(syncType, sid) < syncKey) {
                            // buildSyncState returns null for protos other than push and chat, so
                            // onSyncData gets a null state for those.
                            sender.onSyncData(syncType, data, sid, packageType, buildSyncState(sid, packageType, header.getProto(), data.size()));
                        } else {
                            reportSyncState(SYNC_ERROR_SYNCKEY_SMALLER, sid, packageType, header.getProto(), data.size());
                        }
                    }
                    // The key is stored only when it is larger than the stored one, so an empty,
                    // undecodable or older batch never moves the stored key back.
                    if (syncKeyStore.getValue(syncType, sid) < syncKey) {
                        syncKeyStore.putValue(syncType, sid, syncKey);
                    }

                    // The fin packet is sent whenever the server marks the batch finished, even if
                    // the batch was empty or rejected as older, and then carries that batch's last
                    // key.
                    if (finish) {
                        SyncFinBody syncFinBody = new SyncFinBody.Builder()
                                .syncType(syncType)
                                .sid(sid)
                                .packageType(packageType)
                                .syncKey(syncKey).build();
                        Logger2.getInstance().logObject("send syncFinBody", syncFinBody);
                        // Code 5 and proto 5 carry the fin type byte chosen per proto in the
                        // decode branches above.
                        sender.sendWithType((short) 5, (short) 5, syncFinType, SyncFinBody.ADAPTER.encode(syncFinBody));
                    }
                    break;
                }
                case 9: { // kick
                    // The body is not decoded; the kick is forwarded as soon as a non-null body
                    // arrives.
                    sender.onKick();
                    break;
                }
                case 16: { // clean
                    try {

                        CleanBody cleanBody = CleanBody.ADAPTER.decode(body);
                        // The clean type is used directly as the store's type key, the same slot
                        // that sync replies of that type write.
                        long clearSyncKey = syncKeyStore.getValue(Wire.get(cleanBody.cleanType, CleanBody.DEFAULT_CLEANTYPE), Wire.get(cleanBody.sid, ""));
                        Logger2.getInstance().logObject("clean-syncKey", "clear syncKey  =" + clearSyncKey);
                        // A stored value of 0 is left alone instead of removed; either way the ack
                        // below is sent.
                        if (clearSyncKey != 0) {
                            syncKeyStore.removeValue(Wire.get(cleanBody.cleanType, CleanBody.DEFAULT_CLEANTYPE), Wire.get(cleanBody.sid, ""));
                        }

                        // The ack always reports code 1 with the local wall-clock time, whether or
                        // not a key was removed.
                        CleanAckBody cleanAckBody = new CleanAckBody.Builder()
                                .code(1)
                                .timestamp(System.currentTimeMillis())
                                .build();
                        // Unlike other replies here, the clean ack uses different code and proto
                        // values, 17 and 24, with a fixed type byte of 2.
                        sender.sendWithType((short) 17, (short) 24, (byte) 2, CleanAckBody.ADAPTER.encode(cleanAckBody));
                    } catch (IOException e) {
                        // A clean decode failure is only logged: no decode error callback and no
                        // ack are sent.
                        e.printStackTrace();
                        Logger2.getInstance().error("ChatCore", "PacketHandler IOException  exception = " + e.getMessage());
                    }
                    break;
                }
            }
        }

        // Runs for every case that breaks, including the decode failures caught above.
        sender.onPacketHandled(header.getCode(), header.getOpSeq());
    }

    /**
     * Reads only the last element, so the batch is assumed ordered by key; a null or empty list,
     * or a last item of none of the listed types, yields 0.
     */
    public long lastSyncKey(List data, boolean isReadSyncKey) {
        if (data != null && data.size() > 0) {
            Object object = data.get(data.size() - 1);
            if (object instanceof Read) {
                Read read = (Read) object;
                // For Read items the flag chooses between two fields: true returns the message
                // value, false the syncKey.
                return isReadSyncKey ? Wire.get(read.message, Read.DEFAULT_MESSAGE) : Wire.get(read.syncKey, Read.DEFAULT_SYNCKEY);
            }
            if (object instanceof LocWrapper) {
                return Wire.get(((LocWrapper) object).syncKey, LocWrapper.DEFAULT_SYNCKEY);
            }
            if (object instanceof ChatWrapper) {
                return Wire.get(((ChatWrapper) object).syncKey, ChatWrapper.DEFAULT_SYNCKEY);
            }
            if (object instanceof PushWrapper) {
                return Wire.get(((PushWrapper) object).syncKey, PushWrapper.DEFAULT_SYNCKEY);
            }
            if (object instanceof BiddingWrapper) {
                return Wire.get(((BiddingWrapper) object).syncKey, BiddingWrapper.DEFAULT_SYNCKEY);
            }
            if (object instanceof SCLocWrapper) {
                return Wire.get(((SCLocWrapper) object).syncKey, SCLocWrapper.DEFAULT_SYNCKEY);
            }
            if (object instanceof OrderRefreshWrapper) {
                return Wire.get(((OrderRefreshWrapper) object).syncKey, OrderRefreshWrapper.DEFAULT_SYNCKEY);
            }
        }
        // A 0 result never passes the stored-key check in handlePacket unless the stored key is
        // negative, so such batches are neither delivered nor stored.
        return 0;
    }

    /**
     * Sends one SyncItem per element; for push and chat every item repeats the batch's first and
     * last keys and adds its own message subtype.
     */
    private void dispatchWrappers(List data, short proto, String sid, int packageType) {
        if (data != null && data.size() > 0) {
            for (Object object : data) {
                SyncItem syncItem = new SyncItem();
                syncItem.setSid(sid);
                syncItem.setPackageType(packageType);
                if (proto == PROTO_PUSH) {
                    PushWrapper push = (PushWrapper) object;
                    syncItem.setType(1);
                    // Start and end keys come from the whole batch, not from this item, so all
                    // items of one batch report the same range.
                    syncItem.setStartSyncKey(((PushWrapper) data.get(0)).syncKey);
                    syncItem.setEndSyncKey(((PushWrapper) data.get(data.size() - 1)).syncKey);
                    // A null element or message leaves the subtype unset but still reports the
                    // item.
                    if (push != null && push.message != null) {
                        syncItem.setSubType(Wire.get(push.message.pushType, Push.DEFAULT_PUSHTYPE));
                    }
                    sender.reportSyncItem(syncItem);
                } else if (proto == PROTO_CHAT) {
                    ChatWrapper chat = (ChatWrapper) object;
                    syncItem.setType(2);
                    syncItem.setStartSyncKey(((ChatWrapper) data.get(0)).syncKey);
                    syncItem.setEndSyncKey(((ChatWrapper) data.get(data.size() - 1)).syncKey);
                    if (chat != null && chat.message != null) {
                        syncItem.setSubType(Wire.get(chat.message.msgType, Chat.DEFAULT_MSGTYPE));
                    }
                    sender.reportSyncItem(syncItem);
                } else {
                    // For the four other protos the proto number itself becomes the subtype, under
                    // type 3.
                    syncItem.setType(3);
                    syncItem.setSubType(proto);
                    sender.reportSyncItem(syncItem);
                }
            }
        }
    }

    /**
     * Silently does nothing for the four protos other than push and chat, so decode, empty and
     * older-key errors on those are not reported.
     */
    private void reportSyncState(int syncErrorType, String sid, int packageType, short proto, int msgCount) {
        if (proto == PROTO_PUSH || proto == PROTO_CHAT) {
            SyncErrorInfo syncErrorInfo = new SyncErrorInfo();
            syncErrorInfo.setSid(sid);
            syncErrorInfo.setPackageType(packageType);
            syncErrorInfo.setErrorType(syncErrorType);
            syncErrorInfo.setType(proto == PROTO_PUSH ? 1 : 2);
            syncErrorInfo.setCount(msgCount);
            sender.reportSyncError(syncErrorInfo);
        }
    }

    /**
     * Builds the same record as reportSyncState but without an error type and returns it instead
     * of sending it; non push or chat protos get null.
     */
    private SyncErrorInfo buildSyncState(String sid, int packageType, short proto, int msgCount) {
        if (proto == PROTO_PUSH || proto == PROTO_CHAT) {
            SyncErrorInfo syncErrorInfo = new SyncErrorInfo();
            syncErrorInfo.setSid(sid);
            syncErrorInfo.setPackageType(packageType);
            syncErrorInfo.setType(proto == PROTO_PUSH ? 1 : 2);
            syncErrorInfo.setCount(msgCount);
            return syncErrorInfo;
        }
        return null;
    }

    // maps a notify type to the type byte sent with the sync request
    private byte mapNotifyType(int realType) {
        // Several notify types share one result: 1 and 2 give 2; 3, 6 and 7 give 3; 4, 5 and 8
        // give 4.
        byte platformType;
        switch (realType) {
            case 0:
                platformType = 1;
                break;
            case 1:
            case 2:
                platformType = 2;
                break;
            case 3:
            case 6:
            case 7:
                platformType = 3;
                break;
            case 4:
                platformType = 4;
                break;
            case 5:
                platformType = 4;
                break;
            case 8:
                platformType = 4;
                break;
            case 9:
                platformType = 5;
                break;
            case 10:
                platformType = 6;
                break;
            // Any other notify type, such as 11 or a negative value, sends type byte 0.
            default:
                platformType = 0;
                break;
        }
        return platformType;
    }

    /**
     * Must list the same protos as the decode chain in case 4; a proto added there but not here
     * makes sync replies of that proto return early.
     */
    private boolean isSyncProto(short proto) {
        return proto == PROTO_LOCATION
                || proto == PROTO_BIDDING
                || proto == PROTO_CHAT
                || proto == PROTO_PUSH
                || proto == PROTO_SC_LOCATION
                || proto == PROTO_ORDER_REFRESH;
    }
}
