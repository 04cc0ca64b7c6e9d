/*
 * Holds one protocol frame, numbers outgoing packets, and serializes them into the byte layout
 * SocketReader parses. opSeq ties a reply to its request: SocketWriter registers pending requests
 * under it, and replies are matched by the same value.
 */
package app.im.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class Packet {
    public byte magic;
    public static final int MAGIC = 66;
    /**
     * 1 MiB limit. It is checked against the declared length when reading and against the whole
     * encoded frame when writing.
     */
    public static final int MAX_BODY_SIZE = 1048576;
    public short type;
    public short version;
    public byte[] body;
    public int opSeq;
    /**
     * Shared by all packets. The first auto-numbered packet gets 1, and the value wraps to
     * negative after Integer.MAX_VALUE.
     */
    public static AtomicInteger SEQUENCE_COUNTER = new AtomicInteger(0);

    public Packet(short type, byte[] body) {
        this(type, SEQUENCE_COUNTER.incrementAndGet(), body);
    }

    public Packet(short type, int seq, byte[] body) {
        this.magic = MAGIC;
        this.version = 0;
        this.type = type;
        this.body = body;
        this.opSeq = seq;
    }

    public Packet(short version, short type, int opSseq, byte[] body) {
        this.magic = MAGIC;
        this.version = version;
        this.type = type;
        this.body = body;
        this.opSeq = opSseq;
    }

    public Packet(byte magic, short version, short type , int opSeq, byte[] body) {
        this(version, type, opSeq, body);
        this.magic = magic;
    }


    // Frame: length(4), magic(1), version(2), opSeq(4), type(2), body; length counts the bytes after itself
    public byte[] toBytes() {
        byte[] b = new byte[0];
        // Header size after the length field: magic 1 + version 2 + opSeq 4 + type 2 = 9. A 3-byte
        // body gives len 12 and a 16-byte array; a null body gives len 9 and a 13-byte frame.
        int len = 9;
        if (body != null) {
            b = body;
            len += b.length;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + len);
        byteBuffer.putInt(len);
        byteBuffer.put(magic);
        byteBuffer.putShort(version);
        byteBuffer.putInt(opSeq);
        byteBuffer.putShort(type);
        if (body != null) {
            byteBuffer.put(b);
        }

        ((Buffer) byteBuffer).flip();
        return byteBuffer.array();
    }

    public byte[] getBody() {
        return body;
    }

    public int getOpSeq() {
        return opSeq;
    }

    public short getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setOpSeq(int opSeq) {
        this.opSeq = opSeq;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setVersion(short version) {
        this.version = version;
    }
}
