/*
 * Fixed 16-byte frame header: a 4-byte length, a magic byte, a 2-byte version, a 4-byte op
 * sequence, 2-byte code, 2-byte proto and a 1-byte logic field, big-endian as ByteBuffer writes by
 * default. Outgoing headers are built from values, take the next number from a sequence counter
 * shared by all instances, and are laid out by toBytes. Incoming headers are parsed by fromBytes,
 * which undoes the length adjustment so both paths hold the body length alone.
 */
package com.evterix.imlib.impl.impacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class Header {
    public static final short CODE_AUTH = 0;
    public static final short CODE_AUTH_ACK = 1;
    public static final short CODE_CLEAN = 16;
    public static final short CODE_CLEAN_ACK = 17;
    public static final short CODE_PING_ACK = 9;
    public static final short CODE_PING_REQ = 8;
    public static final short CODE_RNOTIFY = 12;
    public static final short CODE_RSEND = 10;
    public static final short CODE_RSEND_ACK = 11;
    public static final short CODE_RSYNC_FIN = 15;
    public static final short CODE_RSYNC_REQ = 13;
    public static final short CODE_RSYNC_RET = 14;
    public static final short CODE_SEND = 6;
    public static final short CODE_SEND_ACK = 7;
    public static final short CODE_SYNC_FIN = 5;
    public static final short CODE_SYNC_NOTIFY = 2;
    public static final short CODE_SYNC_REQ = 3;
    public static final short CODE_SYNC_RET = 4;
    /**
     * 4+1+2+4+2+2+1 = 16, the bytes toBytes writes and fromBytes reads.
     */
    public static final int HEADER_LEN = 16;
    public static final byte MAGIC_CODE = 66;
    public static final short PROTO_AUTH = 22;
    public static final short PROTO_AUTH_ACK = 1;
    public static final short PROTO_CLEAN = 23;
    public static final short PROTO_CLEAN_ACK = 24;
    public static final short PROTO_PING_ACK = 9;
    public static final short PROTO_PING_REQ = 8;
    public static final short PROTO_RNOTIFY = 12;
    public static final short PROTO_RSEND = 10;
    public static final short PROTO_RSEND_ACK = 11;
    public static final short PROTO_RSYNC_FIN = 15;
    public static final short PROTO_RSYNC_REQ = 13;
    public static final short PROTO_RSYNC_RET = 14;
    public static final short PROTO_SEND_ACK = 7;
    public static final short PROTO_SEND_CHAT = 21;
    public static final short PROTO_SEND_ETA = 25;
    public static final short PROTO_SEND_LOC = 20;
    public static final short PROTO_SEND_ROUTE_NOTIFY = 26;
    public static final short PROTO_SYNC_FIN = 5;
    public static final short PROTO_SYNC_NOTIFY = 2;
    public static final short PROTO_SYNC_REQ = 3;
    public static final short PROTO_SYNC_RET_BIDDING = 19;
    public static final short PROTO_SYNC_RET_CHAT = 17;
    public static final short PROTO_SYNC_RET_ETA = 27;
    public static final short PROTO_SYNC_RET_LOC = 16;
    public static final short PROTO_SYNC_RET_PUSH = 18;
    public static final short PROTO_SYNC_RET_ROUTE_NOTIFY = 28;
    private static final int HEADER_LEN_1 = 4;
    /**
     * Header bytes after the length int; the wire length counts these plus the body.
     */
    private static final int HEADER_LEN_2 = 12;
    /**
     * Static, so every header in the process draws from one sequence; the first one built gets 1.
     */
    private static AtomicInteger maxOpSeq = new AtomicInteger(0);
    private int bodyLength;
    private short code;
    private byte logic;
    /**
     * Field initialisers run before fromBytes, so a null array leaves magic 66 and version 3 with
     * every other field 0.
     */
    private byte magic = MAGIC_CODE;
    private int opSeq;
    private short proto;
    private short version = 3;

    public Header(short code, short proto, byte logic, int bodyLength) {
        this.code = code;
        this.proto = proto;
        this.logic = logic;
        this.bodyLength = bodyLength;
        // Only this constructor advances the counter; parsed headers keep the sequence read from
        // the bytes.
        this.opSeq = maxOpSeq.incrementAndGet();
    }

    public Header(byte[] data) {
        fromBytes(data);
    }

    private void fromBytes(byte[] data) {
        if (data != null) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                // Wire length 112 gives bodyLength 100, the inverse of toBytes.
                this.bodyLength = buffer.getInt() - HEADER_LEN_2;
                this.magic = buffer.get();
                this.version = buffer.getShort();
                this.opSeq = buffer.getInt();
                this.code = buffer.getShort();
                this.proto = buffer.getShort();
                this.logic = buffer.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public int getBodyLength() {
        return this.bodyLength;
    }

    public short getCode() {
        return this.code;
    }

    public byte getLogic() {
        return this.logic;
    }

    public byte getMagic() {
        return this.magic;
    }

    public int getOpSeq() {
        return this.opSeq;
    }

    public short getProto() {
        return this.proto;
    }

    @Override
    public String toString() {
        return "Header{bodyLength=" + this.bodyLength + ", magic=" + this.magic + ", version=" + this.version + ", opSeq=" + this.opSeq + ", code=" + this.code + ", proto=" + this.proto + ", logic=" + this.logic + '}';
    }

    public ByteBuffer toBytes() {
        try {
            // Capacity leaves room for the body after the header, but only the 16 header bytes are
            // written here.
            ByteBuffer data = ByteBuffer.allocate(this.bodyLength + HEADER_LEN);
            // Body 100 is written as 112, which fromBytes turns back into 100.
            data.putInt(this.bodyLength + HEADER_LEN_2);
            data.put(this.magic);
            data.putShort(this.version);
            data.putInt(this.opSeq);
            data.putShort(this.code);
            data.putShort(this.proto);
            data.put(this.logic);
            ((Buffer) data).flip();
            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
