/*
 * Decodes incoming IM packets by header code and drives the sync exchange with the server.
 * Notifications trigger sync requests, sync results are delivered to the client and answered with
 * finish packets, and clean, auth, send-ack and heartbeat packets are acknowledged or forwarded.
 * onPacket is the entry point; the other methods are helpers it calls to map types, read the last
 * sync key of a batch, and build record or report beans. The shared state is the AddressUpdater,
 * which sends replies and receives callbacks, and the SyncKeyStore, which holds one key per type
 * and sid. A sync batch is delivered and its key saved only when its last key is newer than the
 * stored one, except for sync type 11.
 */
package im.packet.handler;

import android.content.Context;

import app.chat.ChatRecordBean;
import app.chat.ImLogger;
import app.chat.MessageCountReader;
import app.chat.TouchRateBean;
import app.chat.TouchRateStateBean;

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

import connection.AddressUpdater;

import java.io.IOException;
import java.util.List;

/**
 * 包处理实现类
 */
public class PacketHandler {
    /**
     * Tag passed to ImLogger.logTagged for onPacket's missing-header line and its per-packet code
     * and length line.
     */
    public static final String TAG = "PacketHandler";
    /**
     * Used both to send replies and to receive decoded results, decode errors and report beans.
     */
    public AddressUpdater client;
    /**
     * Read before sync requests and before delivering sync batches, then written after a newer
     * batch or on a clean packet.
     */
    public SyncKeyStore syncKeyStore;
    /**
     * Used only by MessageCountReader in the code 2 branch, when the notify type is 11.
     */
    public Context context;

    /**
     * The collaborators are stored as given, without checks. client and syncKeyStore are
     * dereferenced inside onPacket, so they must be non-null for the branches that use them.
     */
    public PacketHandler(AddressUpdater client, SyncKeyStore store, Context context) {
        this.client = client;
        this.syncKeyStore = store;
        this.context = context;
    }

    // 通知类型 匹配 同步类型
    public final byte notifyTypeToSyncType(int notifyType) {
        // Maps a server notify type to the one-byte sync type that is sent as the typed-packet
        // argument in code 2 handling. Any notify type not listed, such as 12 or a negative value,
        // keeps 0. For example, notify type 7 gives 3, and notify type 11 gives 2.
        byte syncType = 0;
        switch (notifyType) {
            case 0:
                syncType = 1;
                break;
            case 1:
            case 2:
            case 11:
                syncType = 2;
                break;
            case 3:
            case 6:
            case 7:
                syncType = 3;
                break;
            case 4:
            case 5:
            case 8:
                syncType = 4;
                break;
            case 9:
                syncType = 5;
                break;
            case 10:
                syncType = 6;
                break;
        }
        return syncType;
    }


    /**
     * 取得包的最后的key
     *
     * @param list      包列表
     * @param isMessage 是否使用包中过滤后的最后的key
     * @return 最后的key
     */
    public long lastSyncKey(List list, boolean isMessage) {
        // The result stays 0 for a null or empty list, or when the last element is none of the
        // recognised wrapper types.
        long lastSyncKey = 0;
        if (list != null && list.size() > 0) {
            // Only the final element is read, so earlier elements never affect the result.
            Object object = list.get(list.size() - 1);
            // Only Read honours isMessage, choosing its message field over its syncKey. Every
            // other wrapper always returns syncKey. For example, a last Read with message 42 and
            // syncKey 40 gives 42 with true and 40 with false.
            if (object instanceof Read) {
                Read syncWrapper = (Read) object;
                lastSyncKey = isMessage ? Wire.get(syncWrapper.message, Read.DEFAULT_MESSAGE)
                        : Wire.get(syncWrapper.syncKey, Read.DEFAULT_SYNCKEY);
            } else if (object instanceof LocWrapper) {
                LocWrapper syncWrapper = (LocWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, LocWrapper.DEFAULT_SYNCKEY);
            } else if (object instanceof ChatWrapper) {
                ChatWrapper syncWrapper = (ChatWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, ChatWrapper.DEFAULT_SYNCKEY);
            } else if (object instanceof PushWrapper) {
                PushWrapper syncWrapper = (PushWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, PushWrapper.DEFAULT_SYNCKEY);
            } else if (object instanceof BiddingWrapper) {
                BiddingWrapper syncWrapper = (BiddingWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, BiddingWrapper.DEFAULT_SYNCKEY);
            } else if (object instanceof SCLocWrapper) {
                SCLocWrapper syncWrapper = (SCLocWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, SCLocWrapper.DEFAULT_SYNCKEY);
            } else if (object instanceof OrderRefreshWrapper) {
                OrderRefreshWrapper syncWrapper = (OrderRefreshWrapper) object;
                lastSyncKey = Wire.get(syncWrapper.syncKey, OrderRefreshWrapper.DEFAULT_SYNCKEY);
            }

        }
        return lastSyncKey;
    }

    /**
     * A record is built only for proto 18, which gets sync type 1, and proto 17, which gets sync
     * type 2. Any other proto returns null, so onSyncData receives null for protos 16, 19, 27 and
     * 28. Unlike reportSyncRecord, no status is set here.
     */
    public final ChatRecordBean createSyncRecord(String sid, int packageType, short proto, int size) {
        ChatRecordBean syncRecordBean = null;
        if (proto == 18 || proto == 17) {
            syncRecordBean = new ChatRecordBean();
            syncRecordBean.setSid(sid);
            syncRecordBean.setPackageType(packageType);
            syncRecordBean.setSyncType(proto == 18 ? 1 : 2);
            syncRecordBean.setDataSize(size);
        }
        return syncRecordBean;
    }

    /**
     * 处理接受到的包
     *
     * @param packet 需要处理的包
     */
    public void onPacket(IMPacket packet) {
        // With no header, the method logs and returns before onPacketHandled, so that callback is
        // not made for this packet.
        Header header = packet.getHeader();
        if (header == null) {
            ImLogger.getInstance().logTagged(TAG, "imPacket header empty");
            return;
        }
        // A null body skips the whole switch, but onPacketHandled still runs at the end. An
        // unrecognised code does the same.
        byte[] body = packet.getBodyBytes();
        ImLogger.getInstance().logTagged(TAG, "imPacket code: " + packet.getHeader().getCode() + ", body length = " + (body == null ? "null" : body.length));
        if (body != null) {
            switch (header.getCode()) {
                // Code 12 copies the type, sid and package type from the notify straight into a
                // code 13 request. No stored sync key is consulted.
                case 12:
                    try {
                        RnotifyBody rnotifyBody = RnotifyBody.ADAPTER.decode(body);
                        ImLogger.getInstance().logDebug("rnotifyBody", rnotifyBody);
                        RsyncBody rsyncBody = new RsyncBody.Builder()
                                .rsyncType(Wire.get(rnotifyBody.rnotifyType, RnotifyBody.DEFAULT_RNOTIFYTYPE))
                                .sid(Wire.get(rnotifyBody.sid, ""))
                                .packageType(Wire.get(rnotifyBody.packageType, RnotifyBody.DEFAULT_PACKAGETYPE))
                                .build();
                        client.sendPacket((short) 13, (short) 13, RsyncBody.ADAPTER.encode(rsyncBody));
                    } catch (IOException e) {
                        // The decode error carries the header's declared body length next to the
                        // actual byte count. The break that follows still lets onPacketHandled
                        // run.
                        e.printStackTrace();
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                // Code 14 reports every rsync result to the client. A code 15 finish packet is
                // sent only when finish is true. The client callback gets the message-based key
                // and the finish packet gets the syncKey-based key, which differ when the last
                // element is a Read.
                case 14:
                    try {
                        RsyncRetBody rsyncRetBody = RsyncRetBody.ADAPTER.decode(body);
                        ImLogger.getInstance().logDebug("rsyncRetBody", rsyncRetBody);
                        long syncKey0 = lastSyncKey(rsyncRetBody.data, true);
                        client.onRsyncResult(Wire.get(rsyncRetBody.rsyncType, RsyncRetBody.DEFAULT_RSYNCTYPE),
                                Wire.get(rsyncRetBody.sid, ""), syncKey0, Wire.get(rsyncRetBody.packageType, RsyncRetBody.DEFAULT_PACKAGETYPE));
                        // Wire.get falls back to DEFAULT_FINISH when the field is absent from the
                        // decoded message.
                        if (Wire.get(rsyncRetBody.finish, RsyncRetBody.DEFAULT_FINISH)) {
                            long syncKey = lastSyncKey(rsyncRetBody.data, false);
                            RsyncFinBody syncFinBody = new RsyncFinBody.Builder()
                                    .rsyncType(Wire.get(rsyncRetBody.rsyncType, RsyncRetBody.DEFAULT_RSYNCTYPE))
                                    .sid(Wire.get(rsyncRetBody.sid, ""))
                                    .packageType(Wire.get(rsyncRetBody.packageType, RsyncRetBody.DEFAULT_PACKAGETYPE))
                                    .syncKey(syncKey).build();
                            ImLogger.getInstance().logDebug("send rsyncFinBody", syncFinBody);
                            client.sendPacket((short) 15, (short) 15,
                                    RsyncFinBody.ADAPTER.encode(syncFinBody));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                // Code 2 turns a notify into a code 3 sync request. The stored key for the raw
                // notify type and sid is sent, adjusted first when the type is 11.
                case 2:
                    try {
                        NotifyBody notifyBody = NotifyBody.ADAPTER.decode(body);
                        // The mapped byte is used only as the typed-packet argument. The SyncBody
                        // below carries the raw notify type instead.
                        byte syncType = notifyTypeToSyncType(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE));
                        ImLogger.getInstance().logDebug(" notifyBody", notifyBody);
                        long syncKey = syncKeyStore.getSyncKey(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE), Wire.get(notifyBody.sid, ""));

                        // 本地无消息时同步键置为 -1；本地同步键为 0 时取最后一条消息的同步键
                        if (notifyBody.notifyType != null && notifyBody.notifyType.intValue() == 11) {
                            MessageCountReader messageCountReader = new MessageCountReader();
                            // A null packageType is read as 0 for the local count here. The
                            // SyncBody falls back to NotifyBody.DEFAULT_PACKAGETYPE instead.
                            int messageCount = messageCountReader.getMessageCount(context, notifyBody.sid, notifyBody.packageType == null ? 0 : notifyBody.packageType);
                            if (messageCount <= 0) {
                                syncKey = -1;
                            } else if (syncKey == 0) {
                                // This replaces the key only when local messages exist and the
                                // store holds 0. A nonzero stored key is sent unchanged.
                                syncKey = messageCountReader.getLastSyncKey(context, notifyBody.sid, notifyBody.packageType == null ? 0 : notifyBody.packageType);
                            }
                        }

                        // Failures while building, encoding or sending the request stay inside
                        // this inner block. Only a decode failure reaches onDecodeError.
                        try {
                            SyncBody syncBody = new SyncBody.Builder()
                                    .syncType(Wire.get(notifyBody.notifyType, NotifyBody.DEFAULT_NOTIFYTYPE))
                                    .sid(Wire.get(notifyBody.sid, ""))
                                    .packageType(Wire.get(notifyBody.packageType, NotifyBody.DEFAULT_PACKAGETYPE))
                                    .syncKey(syncKey).build();
                            ImLogger.getInstance().logDebug(" send syncBody", syncBody);
                            client.sendTypedPacket((short) 3, (short) 3, syncType, SyncBody.ADAPTER.encode(syncBody));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                // Code 16 handles a clean. The stored key is cleared only if it is nonzero, but
                // the ack with code 1 and the current time is sent either way.
                case 16:
                    try {
                        CleanBody cleanBody = CleanBody.ADAPTER.decode(body);
                        long clearSyncKey = syncKeyStore.
                                getSyncKey(Wire.get(cleanBody.cleanType, CleanBody.DEFAULT_CLEANTYPE), Wire.get(cleanBody.sid, ""));
                        ImLogger.getInstance().logDebug("clean-syncKey", "clear syncKey  =" + clearSyncKey);
                        if (clearSyncKey != 0)
                            syncKeyStore.clearSyncKey(Wire.get(cleanBody.cleanType, CleanBody.DEFAULT_CLEANTYPE), Wire.get(cleanBody.sid, ""));
                        CleanAckBody cleanAckBody =
                                new CleanAckBody.Builder().code(1).timestamp(System.currentTimeMillis()).build();
                        client.sendTypedPacket((short) 17, (short) 24, (byte) 2, CleanAckBody.ADAPTER.encode(cleanAckBody));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // In this branch a decode failure goes only to the log. No onDecodeError
                        // call is made and no ack is sent.
                        ImLogger.getInstance().logMessage("ExampleIM", "PacketHandler IOException  exception = " + e.getMessage());
                    }
                    break;
                case 1:
                    try {
                        // The decoded auth ack is passed on whole. Its fields are interpreted only
                        // by the client.
                        AuthAckBody authAckBody = AuthAckBody.ADAPTER.decode(body);
                        client.onAuthAck(authAckBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                case 7:
                    try {
                        SendAckBody sendAckBody = SendAckBody.ADAPTER.decode(body);
                        ImLogger.getInstance().logDebug("sendAckBody", sendAckBody);
                        // The header's opSeq is passed along with the ack body.
                        client.onSendAck(header.getOpSeq(), sendAckBody);
                    } catch (IOException e) {
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                    }
                    break;
                case 9:
                    // Code 9 needs no decoding. It reaches here only because the body was
                    // non-null.
                    client.onHeartbeatAck();
                    break;
                // Code 4 handles a sync result. The header proto decides which body type is
                // decoded and which reply type the finish packet carries: 18 gives 1, 17 gives 2,
                // 16 gives 3, 19 gives 4, 27 gives 5 and 28 gives 6.
                case 4:
                    // A non-sync proto returns here directly, skipping the onPacketHandled call at
                    // the end of the method.
                    if (!isSyncProto(header.getProto())) {
                        return;
                    }
                    // These defaults stay in place if decoding throws, because the fields are
                    // assigned only after a successful decode. A decode failure leaves the switch
                    // right after it is reported.
                    List data = null;
                    int packageType = -1;
                    String sid = "";
                    boolean finish = false;
                    int replyType = 0;
                    int syncType = -1;
                    try {
                        // isSyncProto has already limited proto to these six values, so exactly
                        // one branch decodes.
                        if (header.getProto() == 16) {
                            LocSyncRetBody retBody = LocSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, LocSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, LocSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, LocSyncRetBody.DEFAULT_FINISH);
                            replyType = 3;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        } else if (header.getProto() == 19) {
                            BiddingSyncRetBody retBody = BiddingSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, BiddingSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, BiddingSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, BiddingSyncRetBody.DEFAULT_FINISH);
                            replyType = 4;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        } else if (header.getProto() == 17) {
                            ChatSyncRetBody retBody = ChatSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, ChatSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, ChatSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, ChatSyncRetBody.DEFAULT_FINISH);
                            replyType = 2;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        } else if (header.getProto() == 18) {
                            PushSyncRetBody retBody = PushSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, PushSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, PushSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, PushSyncRetBody.DEFAULT_FINISH);
                            replyType = 1;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        } else if (header.getProto() == 27) {
                            SCLocSyncRetBody retBody = SCLocSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, SCLocSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, SCLocSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, SCLocSyncRetBody.DEFAULT_FINISH);
                            replyType = 5;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        } else if (header.getProto() == 28) {
                            OrderRefreshSyncRetBody retBody = OrderRefreshSyncRetBody.ADAPTER.decode(body);
                            data = retBody.data;
                            syncType = Wire.get(retBody.syncType, OrderRefreshSyncRetBody.DEFAULT_SYNCTYPE);
                            sid = Wire.get(retBody.sid, "");
                            packageType = Wire.get(retBody.packageType, OrderRefreshSyncRetBody.DEFAULT_PACKAGETYPE);
                            finish = Wire.get(retBody.finish, OrderRefreshSyncRetBody.DEFAULT_FINISH);
                            replyType = 6;
                            ImLogger.getInstance().logDebug("syncRetBody", retBody);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        client.onDecodeError(header.getCode(), header.getProto(), header.getBodyLength(), body.length);
                        // Status 1 marks a decode failure. It is reported with sid "" and
                        // packageType -1, because those fields were never assigned.
                        reportSyncRecord(1, sid, packageType, header.getProto(), -1);
                        break;
                    }

                    // Per-message state is reported only for sync types 0 and 1.
                    if (syncType == 0 || syncType == 1) {
                        // data may be null here; sendMessageRecords returns at once for a null or
                        // empty list.
                        sendMessageRecords(data, header.getProto(), sid, packageType);

                    }
                    // The touch-rate report covers only push (18) and chat (17) batches and
                    // carries the batch's first and last keys. For an empty batch the bean holds
                    // only sid, package type and sync type.
                    if (header.getProto() == 18 || header.getProto() == 17) {
                        TouchRateBean touchRateBean = new TouchRateBean();
                        touchRateBean.setSid(sid);
                        touchRateBean.setPackageType(packageType);
                        if (header.getProto() == 18) {
                            touchRateBean.setSyncType(1);
                            if (data != null && data.size() > 0) {
                                // The cast relies on a proto 18 body holding PushWrapper elements,
                                // just as proto 17 relies on ChatWrapper.
                                touchRateBean.setFirstSyncKey(((PushWrapper) data.get(0)).syncKey);
                                touchRateBean.setLastSyncKey(((PushWrapper) data.get(data.size() - 1)).syncKey);
                            }
                        } else if (header.getProto() == 17) {
                            touchRateBean.setSyncType(2);
                            if (data != null && data.size() > 0) {
                                touchRateBean.setFirstSyncKey(((ChatWrapper) data.get(0)).syncKey);
                                touchRateBean.setLastSyncKey(((ChatWrapper) data.get(data.size() - 1)).syncKey);
                            }
                        }
                        client.reportTouchRate(touchRateBean);
                    }

                    // lastSyncKey(data, false) reads only the last element's syncKey. It is 0 when
                    // data is null or empty, or when the last element is not one of the listed
                    // wrapper types. This value is echoed in the finish packet below.
                    long lastSyncKey = lastSyncKey(data, false);
                    // A non-empty batch of type 11 is always delivered. Other types are delivered
                    // only when the stored key is below the batch's last key. For example, stored
                    // 100 and last 120 delivers the batch, while last 100 reports status 3 with
                    // the batch size. An empty or null batch reports status 2 with size -1.
                    if (data != null && data.size() > 0) {
                        if (syncType == 11) {
                            client.onSyncData(syncType, data, sid, packageType,
                                    createSyncRecord(sid, packageType, header.getProto(), data.size()));
                        } else if (syncKeyStore.getSyncKey(syncType, sid) < lastSyncKey) {
                            client.onSyncData(syncType, data, sid, packageType,
                                    createSyncRecord(sid, packageType, header.getProto(), data.size()));
                        } else {
                            reportSyncRecord(3, sid, packageType, header.getProto(), data.size());
                        }
                    } else {
                        reportSyncRecord(2, sid, packageType, header.getProto(), -1);
                    }
                    // The key is saved only for a non-empty batch whose last key is newer than the
                    // stored one, or for sync type 11.
                    if (data != null && data.size() > 0
                            && (syncType == 11 || syncKeyStore.getSyncKey(syncType, sid) < lastSyncKey))
                        syncKeyStore.saveSyncKey(syncType, sid, lastSyncKey);
                    // A finish packet goes out whenever finish is true, even for an empty batch,
                    // where it echoes key 0.
                    if (finish) {
                        SyncFinBody syncFinBody = new SyncFinBody.Builder()
                                .syncType(syncType)
                                .sid(sid)
                                .packageType(packageType)
                                .syncKey(lastSyncKey).build();
                        ImLogger.getInstance().logDebug("send syncFinBody", syncFinBody);
                        client.sendTypedPacket((short) 5, (short) 5, (byte) replyType, SyncFinBody.ADAPTER.encode(syncFinBody));
                    }
                    break;
            }
        }
        // This runs after every handled code, after decode failures that break, and for a null
        // body. Only the two early returns skip it.
        client.onPacketHandled(header.getCode(), header.getOpSeq());
    }

    /**
     * 判断该协议是不是拉消息协议
     *
     * @param proto 需要判断的协议类型
     * @return 是否是拉消息协议
     */
    public final boolean isSyncProto(short proto) {
        // These are the six protos that the code 4 branch knows how to decode.
        return proto == 16
                || proto == 19
                || proto == 17
                || proto == 18
                || proto == 27
                || proto == 28;
    }

    /**
     * Only proto 18 and 17 produce a record; for any other proto nothing is reported. In onPacket,
     * status 1 means a decode failure, 2 an empty batch and 3 a batch not newer than the stored
     * key. A dataSize of -1 is passed where no count applies.
     */
    public final void reportSyncRecord(int status, String sid, int packageType, short proto, int dataSize) {
        if (proto == 18 || proto == 17) {
            ChatRecordBean syncRecordBean = new ChatRecordBean();
            syncRecordBean.setSid(sid);
            syncRecordBean.setPackageType(packageType);
            syncRecordBean.setStatus(status);
            syncRecordBean.setSyncType(proto == 18 ? 1 : 2);
            syncRecordBean.setDataSize(dataSize);
            client.reportSyncRecord(syncRecordBean);
        }
    }

    /**
     * 上报服务器收到消息
     *
     * @param data        需要处理处理的数据
     * @param proto       包类型
     * @param sid         sessionId
     * @param packageType 包类型
     */
    public final void sendMessageRecords(List data, short proto, String sid, int packageType) {
        // A null or empty batch reports nothing.
        if (data == null || data.size() <= 0)
            return;
        // One bean is reported per element. Every bean repeats the batch's first and last keys,
        // and only the message type varies. For example, three push wrappers with keys 5, 6 and 7
        // give three beans, each with first 5 and last 7.
        for (Object object : data) {
            TouchRateStateBean bean = new TouchRateStateBean();
            bean.setSid(sid);
            bean.setPackageType(packageType);
            if (proto == 18) {
                PushWrapper wrapper = (PushWrapper) object;
                bean.setSyncType(1);
                bean.setFirstSyncKey(((PushWrapper) data.get(0)).syncKey);
                bean.setLastSyncKey(((PushWrapper) data.get(data.size() - 1)).syncKey);
                // A null wrapper or message leaves the message type unset, but the bean is still
                // reported.
                if (wrapper != null && wrapper.message != null)
                    bean.setMessageType(Wire.get(wrapper.message.pushType, Push.DEFAULT_PUSHTYPE));
                client.reportTouchRateState(bean);
            } else if (proto == 17) {
                ChatWrapper wrapper = (ChatWrapper) object;
                bean.setSyncType(2);
                bean.setFirstSyncKey(((ChatWrapper) data.get(0)).syncKey);
                bean.setLastSyncKey(((ChatWrapper) data.get(data.size() - 1)).syncKey);
                if (wrapper != null && wrapper.message != null)
                    bean.setMessageType(Wire.get(wrapper.message.msgType, Chat.DEFAULT_MSGTYPE));
                client.reportTouchRateState(bean);
            } else {
                // Any proto other than 18 and 17 is reported with sync type 3 and the proto number
                // as its message type.
                bean.setSyncType(3);
                bean.setMessageType(proto);
                client.reportTouchRateState(bean);
            }
        }
    }
}
