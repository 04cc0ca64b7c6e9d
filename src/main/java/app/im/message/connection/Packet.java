/*
 * Holds one protocol frame: a command code, a sequence number, flags, a type byte and a body.
 * toBytes serializes it for SocketWriter, which refuses any result above MAX_SIZE. A packet built
 * without an explicit sequence takes the next value of a counter that the whole process shares.
 */
package app.im.message.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class Packet {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int   MAX_SIZE      = 1024 * 1024; // 1M

    public static final int  MAGIC         = 0x42;

    /**
     * Shared by all packets. The first packet built through the two-argument constructor gets 1,
     * and incrementAndGet keeps values distinct across threads until the int wraps.
     */
    public static AtomicInteger sequenceCounter = new AtomicInteger(0);

    public byte   type  = (byte) MAGIC;  // 协议字段
    public short  flags = (short) 0x0000;

    public int   sequence;  // 请求Id
    public short command;   // 请求码
    public byte[]  body;    // 请求数据

    public Packet(short cmd, byte[] body) {
        this(cmd, sequenceCounter.incrementAndGet(), body);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public int getSequence() {
        return sequence;
    }

    public short getCommand() {
        return command;
    }

    public int getFlags() {
        return flags;
    }

    public Packet(short command, int sequence, byte[] body) {
        this.command = command;
        this.body = body;
        this.sequence = sequence;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Produces a big-endian frame: a 4-byte length that counts everything after itself, then type,
     * flags, sequence, command and body. A 10-byte body gives length 19 and a 23-byte array; a
     * null body gives length 9 and a 13-byte array.
     */
    public byte[] toBytes() {
        ChangeQuickRedirect changeQuickRedirect = Packet.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                17309, new Class[0], byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        byte[] bytes = new byte[0];

        int len = 1 + 2 + 4 + 2;
        if (body != null) {
            len += body.length;
            bytes = body;
        }

        ByteBuffer buf = ByteBuffer.allocate(len + 4);

        buf.putInt(len);
        buf.put(type);
        buf.putShort(flags);
        buf.putInt(sequence);
        buf.putShort(command);
        if (body != null) {
            buf.put(bytes);
        }

        ((Buffer) buf).flip();
        // The buffer was allocated at exactly the frame size, so array() returns the whole frame
        // no matter where the flip leaves the position.
        return buf.array();
    }

    public Packet(short flags, short cmd, int sequence, byte[] body) {
        this.flags = flags;
        this.command = cmd;
        this.body = body;
        this.sequence = sequence;
    }

    public Packet(byte type, short flags, short cmd, int sequence, byte[] body) {
        this(flags, cmd, sequence, body);
        this.type = type;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
