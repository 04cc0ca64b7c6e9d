package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Stand-in for the Tencent JCE serialisation library (com.qq.taf.jce), which Maven Central does not
 * serve. Writes tagged JCE fields in the layout JceInputStream reads.
 */
public class JceOutputStream {

    private final ByteArrayOutputStream bs = new ByteArrayOutputStream();

    private void writeHead(int type, int tag) {
        if (tag < 15) {
            bs.write((tag << 4) | type);
        } else {
            bs.write(0xf0 | type);
            bs.write(tag);
        }
    }

    private void writeBytes(ByteBuffer b) {
        bs.write(b.array(), 0, b.position());
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte n, int tag) {
        write((long) n, tag);
    }

    public void write(short n, int tag) {
        write((long) n, tag);
    }

    public void write(int n, int tag) {
        write((long) n, tag);
    }

    public void write(long n, int tag) {
        if (n == 0) {
            writeHead(12, tag);
        } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeHead(0, tag);
            bs.write((byte) n);
        } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeHead(1, tag);
            writeBytes(ByteBuffer.allocate(2).putShort((short) n));
        } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeHead(2, tag);
            writeBytes(ByteBuffer.allocate(4).putInt((int) n));
        } else {
            writeHead(3, tag);
            writeBytes(ByteBuffer.allocate(8).putLong(n));
        }
    }

    public void write(float n, int tag) {
        writeHead(4, tag);
        writeBytes(ByteBuffer.allocate(4).putFloat(n));
    }

    public void write(double n, int tag) {
        writeHead(5, tag);
        writeBytes(ByteBuffer.allocate(8).putDouble(n));
    }

    public void write(String s, int tag) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= 255) {
            writeHead(6, tag);
            bs.write(bytes.length);
        } else {
            writeHead(7, tag);
            writeBytes(ByteBuffer.allocate(4).putInt(bytes.length));
        }
        bs.write(bytes, 0, bytes.length);
    }

    public void write(JceStruct o, int tag) {
        writeHead(10, tag);
        o.writeTo(this);
        writeHead(11, 0);
    }

    public <T> void write(Collection<T> list, int tag) {
        writeHead(9, tag);
        write(list.size(), 0);
        for (T e : list) {
            writeElement(e);
        }
    }

    private void writeElement(Object e) {
        if (e instanceof JceStruct) {
            write((JceStruct) e, 0);
        } else if (e instanceof String) {
            write((String) e, 0);
        } else if (e instanceof Number) {
            write(((Number) e).longValue(), 0);
        } else if (e instanceof Boolean) {
            write((Boolean) e, 0);
        } else {
            throw new IllegalArgumentException("unsupported type: " + e);
        }
    }

    public byte[] toByteArray() {
        return bs.toByteArray();
    }
}
