// Stands in for the app's IM long-connection server (DidaIMService's socket, im.socket.NewIMConnection):
// a loopback TCP server that relays chat lines between the users logged in on it. StubServer makes it
// with its store (new ImRelay(store): a chat session's two users, StubStore.imSession), starts and
// stops it with itself and names it in app/uni/v2's imIPList ("127.0.0.1:<port>").
//
// Framing is the app's: a 16-byte header (int length = body + 12, byte magic 66, short version,
// int opSeq, short code, short proto, byte logic) and a Wire body read and written with the app's
// own classes (com.evterix.imlib.impl.impacket). Answers carry the opSeq of the packet they answer.
//
//   code 0 (proto 22) AuthBody {cid, key, authType, appVersion} -> code 1 AuthAckBody {code 1, timestamp};
//        no cid or key: code 205 (DidaIMService: token unusable), and the link is closed. Then a
//        notify for every sender with lines waiting for this user.
//   code 6 (proto 21) ChatSendBody {sendType, sid: the receiver's cid or a chat session's id (the
//        order chat), packageType, message: Chat} -> code 7 SendAckBody {code 1, syncKey, timestamp};
//        not logged in: code 7 with code 401; a session the sender is not in: code 7 with code 300.
//        The line is kept for the receiver (the session's other user) under the next sync key, and
//        the receiver's open link gets code 2 NotifyBody {notifyType: sendType, sid: the sender, or
//        the session id, packageType}.
//   code 6 (proto 20) LocSendBody {sendType 3 or 6, sid: the sender, sendTime, locList} -> code 7 SendAckBody {code 1};
//        the report is kept for the passenger of each ride the sender took as driver (StubStore.ridesOf, and
//        the taxi orders he drives: setTaxiPassengers, StubServer gives it TaxiOrders.passengersOf), and
//        the passenger's open link gets code 2 NotifyBody {notifyType: sendType, sid: the sender}.
//   code 6 (proto 25) SCLocSendBody {sendType 9, sid: the sender, sendTime, loc: SCLoc {orderId, retainDistance,
//        retainTime, ...}} (the driver's ETA) -> code 7 SendAckBody {code 1}; when the sender drives the ride loc.orderId
//        names (StubStore.ridesOf), loc is kept for that ride's passenger as it came, and her open link gets code 2
//        NotifyBody {notifyType: sendType, sid: the sender}; an ETA for another ride is acked and not kept.
//        Other sends (route refresh 26) are acked and not kept.
//   code 3 (proto 3) SyncBody {syncType, sid: the sender, packageType, syncKey}
//        -> code 4 proto 17 ChatSyncRetBody {syncType, sid, packageType, finish true,
//        data: the sender's lines to the caller after syncKey, as ChatWrapper {syncKey, message}}.
//        syncType 0 (the app's push sync, notify type 0) -> code 4 proto 18 PushSyncRetBody {syncType 0, sid,
//        packageType, finish true, data: the caller's pushes after syncKey, as PushWrapper {syncKey, message}}.
//        syncType 3 or 6 (location) -> code 4 proto 16 LocSyncRetBody {syncType, sid, packageType, finish true,
//        data: the sender's points to the caller after syncKey, as LocWrapper {syncKey, message}}.
//        syncType 9 (ETA) -> code 4 proto 27 SCLocSyncRetBody {syncType 9, sid, packageType, finish true,
//        data: the sender's ETAs kept for the caller after syncKey, as SCLocWrapper {syncKey, message}}.
//   relay(sender, ChatSendBody): a line the backend sends on for sender over HTTP (ImMessages' IM/temp), kept
//        and told as if sender had sent it on his link; its sync key, or -1 for a session sender is not in.
//   online(cid), lastSeen(cid): whether cid is logged in now, and when his last link closed (ImMessages' im/userState).
//   locations(from, to, n): the last n points that from reported and that were kept for to, oldest first, each {lat, lng,
//        time ms} (TaxiOrders' taxi/passenger/ride/driverLoc).
//   push(cid, Push): a push from the backend to cid, kept under the next sync key; his open link (or his
//        next login) gets code 2 NotifyBody {notifyType 0, sid ""}.
//   code 5 SyncFinBody and code 8 heartbeat: nothing (Header names 9 the heartbeat answer, but the
//        app's im.socket.PacketHandler takes code 9 as a kick, so none is sent).
// Lines are kept in memory for the relay's life; nothing is seeded. Each packet and the end of a
// logged-in link ("[im-relay] link of <cid> closed") are logged.
package com.belralor.booking.stubserver;

import com.evterix.imlib.impl.impacket.AuthAckBody;
import com.evterix.imlib.impl.impacket.AuthBody;
import com.evterix.imlib.impl.impacket.ChatSendBody;
import com.evterix.imlib.impl.impacket.ChatSyncRetBody;
import com.evterix.imlib.impl.impacket.ChatWrapper;
import com.evterix.imlib.impl.impacket.Loc;
import com.evterix.imlib.impl.impacket.LocSendBody;
import com.evterix.imlib.impl.impacket.LocSyncRetBody;
import com.evterix.imlib.impl.impacket.LocWrapper;
import com.evterix.imlib.impl.impacket.NotifyBody;
import com.evterix.imlib.impl.impacket.Push;
import com.evterix.imlib.impl.impacket.PushSyncRetBody;
import com.evterix.imlib.impl.impacket.PushWrapper;
import com.evterix.imlib.impl.impacket.SCLoc;
import com.evterix.imlib.impl.impacket.SCLocSendBody;
import com.evterix.imlib.impl.impacket.SCLocSyncRetBody;
import com.evterix.imlib.impl.impacket.SCLocWrapper;
import com.evterix.imlib.impl.impacket.SendAckBody;
import com.evterix.imlib.impl.impacket.SyncBody;
import com.squareup.wire.Wire;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

public class ImRelay {

    /** One kept chat line. */
    private static final class Line {
        final long syncKey;
        /** Who the line is from as the receiver sees it: the sender, or the session id. */
        final String from;
        final String to;
        final ChatSendBody body;

        Line(long syncKey, String from, String to, ChatSendBody body) {
            this.syncKey = syncKey;
            this.from = from;
            this.to = to;
            this.body = body;
        }
    }

    /** One kept location report, for one receiver. */
    private static final class LocLine {
        final long syncKey;
        final String from;
        final String to;
        final LocSendBody body;

        LocLine(long syncKey, String from, String to, LocSendBody body) {
            this.syncKey = syncKey;
            this.from = from;
            this.to = to;
            this.body = body;
        }
    }

    /** One kept ETA, for the passenger of the ride it names. */
    private static final class EtaLine {
        final long syncKey;
        final String from;
        final String to;
        final SCLoc loc;

        EtaLine(long syncKey, String from, String to, SCLoc loc) {
            this.syncKey = syncKey;
            this.from = from;
            this.to = to;
            this.loc = loc;
        }
    }

    private final StubStore store;
    private final List<Line> lines = new ArrayList<>();
    private final List<LocLine> locLines = new ArrayList<>();
    private final List<EtaLine> etaLines = new ArrayList<>();
    /** The pushes kept for each user. */
    private final Map<String, List<PushWrapper>> pushes = new ConcurrentHashMap<>();
    /** The open link of each logged-in user. */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    /** When each user's last link closed (ms). */
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private long nextSyncKey = 1;
    private ServerSocket server;
    private Consumer<String> log = line -> System.out.println(line);
    /** The passengers of the taxi orders a driver drives (TaxiOrders.passengersOf); none until set. */
    private Function<String, List<String>> taxiPassengers = driver -> new ArrayList<>();

    public ImRelay(StubStore store) {
        this.store = store;
    }

    public ImRelay setLog(Consumer<String> log) {
        this.log = log;
        return this;
    }

    public ImRelay setTaxiPassengers(Function<String, List<String>> taxiPassengers) {
        this.taxiPassengers = taxiPassengers;
        return this;
    }

    /** Starts listening on 127.0.0.1 (a free port) and returns "127.0.0.1:<port>". */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            ServerSocket listening = server;
            Thread accept = new Thread(() -> {
                while (!listening.isClosed()) {
                    try {
                        Link link = new Link(listening.accept());
                        new Thread(link::run, "im-relay-link").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "im-relay");
            accept.setDaemon(true);
            accept.start();
        }
        return getAddress();
    }

    public synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Link link : links.values()) {
            link.close();
        }
        links.clear();
        server = null;
    }

    /** Whether cid is logged in on the relay now. */
    public boolean online(String cid) {
        return links.containsKey(cid);
    }

    /** When cid's last link closed (ms), 0 when none has. */
    public long lastSeen(String cid) {
        return lastSeen.getOrDefault(cid, 0L);
    }

    /** The last n points that from reported and that were kept for to, oldest first: {lat, lng, time (ms)}. */
    public synchronized List<double[]> locations(String from, String to, int n) {
        List<double[]> points = new ArrayList<>();
        for (LocWrapper kept : locsAfter(from, to, 0)) {
            Loc loc = kept.message;
            if (loc.lat != null && loc.lng != null) points.add(new double[]{loc.lat, loc.lng, loc.time == null ? 0 : loc.time});
        }
        return points.subList(Math.max(0, points.size() - n), points.size());
    }

    public synchronized String getAddress() {
        return server == null ? null : "127.0.0.1:" + server.getLocalPort();
    }

    /** The backend's push to cid: kept under the next sync key, and his open link is told. */
    public void push(String cid, Push push) throws IOException {
        Link link;
        synchronized (this) {
            pushes.computeIfAbsent(cid, k -> new ArrayList<>()).add(new PushWrapper(nextSyncKey++, push));
            link = links.get(cid);
        }
        if (link != null) {
            link.write(0, 2, 2, NotifyBody.ADAPTER.encode(new NotifyBody(0, "", 0)));
        }
    }

    /** A line the backend sends for sender (not over his link): kept and told like his own send; its sync key, -1 when refused. */
    public long relay(String sender, ChatSendBody body) throws IOException {
        Line line = keep(sender, body);
        if (line == null) {
            return -1;
        }
        Link receiver = links.get(line.to);
        if (receiver != null) {
            receiver.notifyOf(receiver, line);
        }
        return line.syncKey;
    }

    private synchronized List<PushWrapper> pushesAfter(String to, long syncKey) {
        List<PushWrapper> data = new ArrayList<>();
        for (PushWrapper wrapper : pushes.getOrDefault(to, new ArrayList<>())) {
            if (wrapper.syncKey > syncKey) {
                data.add(wrapper);
            }
        }
        return data;
    }

    /** Keeps a line sent by sender; null for a session the sender is not in. */
    private synchronized Line keep(String sender, ChatSendBody body) {
        String target = Wire.get(body.sid, "");
        StubStore.ImSession session = store.imSession(target);
        Line line;
        if (session == null) {
            line = new Line(nextSyncKey++, sender, target, body);
        } else if (sender.equals(session.cid) || sender.equals(session.otherCid)) {
            line = new Line(nextSyncKey++, target, sender.equals(session.cid) ? session.otherCid : session.cid, body);
        } else {
            return null;
        }
        lines.add(line);
        return line;
    }

    private synchronized List<ChatWrapper> linesAfter(String from, String to, long syncKey) {
        List<ChatWrapper> data = new ArrayList<>();
        for (Line line : lines) {
            if (line.from.equals(from) && line.to.equals(to) && line.syncKey > syncKey) {
                data.add(new ChatWrapper(line.syncKey, line.body.message));
            }
        }
        return data;
    }

    /** Keeps a location report of sender for the passenger of each ride he took as driver, carpool or taxi. */
    private synchronized List<LocLine> keepLoc(String sender, LocSendBody body) {
        List<LocLine> kept = new ArrayList<>();
        List<String> passengers = new ArrayList<>();
        for (StubStore.Ride ride : store.ridesOf(sender)) {
            passengers.add(ride.passengerCid);
        }
        passengers.addAll(taxiPassengers.apply(sender));
        for (String passenger : passengers) {
            LocLine line = new LocLine(nextSyncKey++, sender, passenger, body);
            locLines.add(line);
            kept.add(line);
        }
        return kept;
    }

    private synchronized List<LocWrapper> locsAfter(String from, String to, long syncKey) {
        List<LocWrapper> data = new ArrayList<>();
        for (LocLine line : locLines) {
            if (line.from.equals(from) && line.to.equals(to) && line.syncKey > syncKey) {
                for (Loc loc : line.body.locList) {
                    data.add(new LocWrapper(line.syncKey, loc));
                }
            }
        }
        return data;
    }

    /** Keeps an ETA of sender for the passenger of the ride it names when he drives that ride; null otherwise. */
    private synchronized EtaLine keepEta(String sender, SCLocSendBody body) {
        String orderId = body.loc == null ? "" : Wire.get(body.loc.orderId, "");
        for (StubStore.Ride ride : store.ridesOf(sender)) {
            if (String.valueOf(ride.id).equals(orderId)) {
                EtaLine line = new EtaLine(nextSyncKey++, sender, ride.passengerCid, body.loc);
                etaLines.add(line);
                return line;
            }
        }
        return null;
    }

    private synchronized List<SCLocWrapper> etasAfter(String from, String to, long syncKey) {
        List<SCLocWrapper> data = new ArrayList<>();
        for (EtaLine line : etaLines) {
            if (line.from.equals(from) && line.to.equals(to) && line.syncKey > syncKey) {
                data.add(new SCLocWrapper(line.syncKey, line.loc));
            }
        }
        return data;
    }

    private synchronized List<Line> waitingFor(String to) {
        Map<String, Line> lastBySender = new java.util.LinkedHashMap<>();
        for (Line line : lines) {
            if (line.to.equals(to)) {
                lastBySender.put(line.from, line);
            }
        }
        return new ArrayList<>(lastBySender.values());
    }

    /** One client's connection. */
    private final class Link {
        final Socket socket;
        volatile String cid;

        Link(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    in.readByte(); // magic
                    in.readShort(); // version
                    int opSeq = in.readInt();
                    short code = in.readShort();
                    short proto = in.readShort();
                    in.readByte(); // logic
                    byte[] body = new byte[length - 12];
                    in.readFully(body);
                    handle(opSeq, code, proto, body);
                }
            } catch (IOException e) {
                close();
            }
        }

        void handle(int opSeq, short code, short proto, byte[] body) throws IOException {
            log.accept("[im-relay] code " + code + " proto " + proto + " from " + cid);
            switch (code) {
                case 0: {
                    AuthBody auth = AuthBody.ADAPTER.decode(body);
                    if (auth.cid == null || auth.cid.isEmpty() || auth.key == null || auth.key.isEmpty()) {
                        write(opSeq, 1, 1, AuthAckBody.ADAPTER.encode(new AuthAckBody(205, "token unusable", System.currentTimeMillis())));
                        close();
                        return;
                    }
                    cid = auth.cid;
                    links.put(cid, this);
                    write(opSeq, 1, 1, AuthAckBody.ADAPTER.encode(new AuthAckBody(1, "", System.currentTimeMillis())));
                    for (Line line : waitingFor(cid)) {
                        notifyOf(this, line);
                    }
                    if (!pushesAfter(cid, 0L).isEmpty()) {
                        write(0, 2, 2, NotifyBody.ADAPTER.encode(new NotifyBody(0, "", 0)));
                    }
                    break;
                }
                case 6: {
                    if (cid == null) {
                        write(opSeq, 7, 7, SendAckBody.ADAPTER.encode(new SendAckBody(401, "not logged in", 0L, System.currentTimeMillis())));
                        return;
                    }
                    long syncKey = 0;
                    if (proto == 21) {
                        ChatSendBody send = ChatSendBody.ADAPTER.decode(body);
                        Line line = keep(cid, send);
                        if (line == null) {
                            write(opSeq, 7, 7, SendAckBody.ADAPTER.encode(new SendAckBody(300, "no such session", 0L, System.currentTimeMillis())));
                            return;
                        }
                        syncKey = line.syncKey;
                        Link receiver = links.get(line.to);
                        if (receiver != null) {
                            notifyOf(receiver, line);
                        }
                    } else if (proto == 20) {
                        LocSendBody report = LocSendBody.ADAPTER.decode(body);
                        for (LocLine line : keepLoc(cid, report)) {
                            syncKey = line.syncKey;
                            Link receiver = links.get(line.to);
                            if (receiver != null) {
                                receiver.write(0, 2, 2, NotifyBody.ADAPTER.encode(new NotifyBody(report.sendType, cid, 0)));
                            }
                        }
                    } else if (proto == 25) {
                        SCLocSendBody eta = SCLocSendBody.ADAPTER.decode(body);
                        EtaLine line = keepEta(cid, eta);
                        if (line != null) {
                            syncKey = line.syncKey;
                            Link receiver = links.get(line.to);
                            if (receiver != null) {
                                receiver.write(0, 2, 2, NotifyBody.ADAPTER.encode(new NotifyBody(eta.sendType, cid, 0)));
                            }
                        }
                    }
                    write(opSeq, 7, 7, SendAckBody.ADAPTER.encode(new SendAckBody(1, "", syncKey, System.currentTimeMillis())));
                    break;
                }
                case 3: {
                    SyncBody sync = SyncBody.ADAPTER.decode(body);
                    String from = Wire.get(sync.sid, "");
                    if (Wire.get(sync.syncType, SyncBody.DEFAULT_SYNCTYPE) == 0) {
                        write(opSeq, 4, 18, PushSyncRetBody.ADAPTER.encode(new PushSyncRetBody(0, from, sync.packageType, true,
                                pushesAfter(cid == null ? "" : cid, Math.max(0L, Wire.get(sync.syncKey, SyncBody.DEFAULT_SYNCKEY))))));
                        break;
                    }
                    if (Wire.get(sync.syncType, SyncBody.DEFAULT_SYNCTYPE) == 3 || Wire.get(sync.syncType, SyncBody.DEFAULT_SYNCTYPE) == 6) {
                        write(opSeq, 4, 16, LocSyncRetBody.ADAPTER.encode(new LocSyncRetBody(sync.syncType, from, sync.packageType, true,
                                locsAfter(from, cid == null ? "" : cid, Math.max(0L, Wire.get(sync.syncKey, SyncBody.DEFAULT_SYNCKEY))))));
                        break;
                    }
                    if (Wire.get(sync.syncType, SyncBody.DEFAULT_SYNCTYPE) == 9) {
                        write(opSeq, 4, 27, SCLocSyncRetBody.ADAPTER.encode(new SCLocSyncRetBody(sync.syncType, from, sync.packageType, true,
                                etasAfter(from, cid == null ? "" : cid, Math.max(0L, Wire.get(sync.syncKey, SyncBody.DEFAULT_SYNCKEY))))));
                        break;
                    }
                    ChatSyncRetBody ret = new ChatSyncRetBody.Builder()
                            .syncType(sync.syncType)
                            .sid(from)
                            .packageType(sync.packageType)
                            .finish(true)
                            .data(linesAfter(from, cid == null ? "" : cid, Math.max(0L, Wire.get(sync.syncKey, SyncBody.DEFAULT_SYNCKEY))))
                            .build();
                    write(opSeq, 4, 17, ChatSyncRetBody.ADAPTER.encode(ret));
                    break;
                }
                default:
                    break;
            }
        }

        void notifyOf(Link receiver, Line line) throws IOException {
            NotifyBody notify = new NotifyBody(Wire.get(line.body.sendType, ChatSendBody.DEFAULT_SENDTYPE), line.from,
                    Wire.get(line.body.packageType, ChatSendBody.DEFAULT_PACKAGETYPE));
            receiver.write(0, 2, 2, NotifyBody.ADAPTER.encode(notify));
        }

        synchronized void write(int opSeq, int code, int proto, byte[] body) throws IOException {
            ByteBuffer packet = ByteBuffer.allocate(16 + body.length);
            packet.putInt(body.length + 12).put((byte) 66).putShort((short) 3).putInt(opSeq)
                    .putShort((short) code).putShort((short) proto).put((byte) 0).put(body);
            OutputStream out = socket.getOutputStream();
            out.write(packet.array());
            out.flush();
        }

        void close() {
            if (cid != null && links.remove(cid, this)) {
                log.accept("[im-relay] link of " + cid + " closed");
                lastSeen.put(cid, System.currentTimeMillis());
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
