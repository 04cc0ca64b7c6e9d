package com.qq.taf.jce;

import java.nio.ByteBuffer;

/**
 * Stand-in for the Tencent JCE serialisation library (com.qq.taf.jce), which Maven Central does not
 * serve. Reads tagged JCE fields (head byte: tag in the high 4 bits, type in the low 4 bits; tag 15
 * means the tag is in the next byte) from a byte array; a field that is absent keeps the default.
 */
public class JceInputStream {

    private static final int BYTE = 0;
    private static final int SHORT = 1;
    private static final int INT = 2;
    private static final int LONG = 3;
    private static final int FLOAT = 4;
    private static final int DOUBLE = 5;
    private static final int STRING1 = 6;
    private static final int STRING4 = 7;
    private static final int MAP = 8;
    private static final int LIST = 9;
    private static final int STRUCT_BEGIN = 10;
    private static final int STRUCT_END = 11;
    private static final int ZERO_TAG = 12;
    private static final int SIMPLE_LIST = 13;

    private final ByteBuffer bs;
    private int headTag;
    private int headType;

    public JceInputStream(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    private int peekHead() {
        int start = bs.position();
        readHead();
        int len = bs.position() - start;
        bs.position(start);
        return len;
    }

    private void readHead() {
        int b = bs.get() & 0xff;
        headType = b & 0x0f;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xff;
        }
    }

    /**
     * Moves to the field of the given tag; false when the structure ends or passes the tag first.
     */
    private boolean skipToTag(int tag) {
        while (bs.hasRemaining()) {
            int len = peekHead();
            if (headType == STRUCT_END || tag <= headTag) {
                return tag == headTag;
            }
            bs.position(bs.position() + len);
            skipField(headType);
        }
        return false;
    }

    private void skipToStructEnd() {
        while (bs.hasRemaining()) {
            readHead();
            skipField(headType);
            if (headType == STRUCT_END) {
                return;
            }
        }
    }

    private void skipField(int type) {
        switch (type) {
            case BYTE: bs.position(bs.position() + 1); break;
            case SHORT: bs.position(bs.position() + 2); break;
            case INT: case FLOAT: bs.position(bs.position() + 4); break;
            case LONG: case DOUBLE: bs.position(bs.position() + 8); break;
            case STRING1: bs.position(bs.position() + (bs.get() & 0xff)); break;
            case STRING4: bs.position(bs.position() + bs.getInt()); break;
            case MAP: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case LIST: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case SIMPLE_LIST: {
                readHead();
                int size = read(0, 0, true);
                bs.position(bs.position() + size);
                break;
            }
            case STRUCT_BEGIN: skipToStructEnd(); break;
            default: break;
        }
    }

    private long readNumber(int type) {
        switch (type) {
            case ZERO_TAG: return 0;
            case BYTE: return bs.get();
            case SHORT: return bs.getShort();
            case INT: return bs.getInt();
            case LONG: return bs.getLong();
            default: throw new IllegalStateException("type mismatch: " + type);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte n, int tag, boolean isRequire) {
        return (byte) read((long) n, tag, isRequire);
    }

    public short read(short n, int tag, boolean isRequire) {
        return (short) read((long) n, tag, isRequire);
    }

    public int read(int n, int tag, boolean isRequire) {
        return (int) read((long) n, tag, isRequire);
    }

    public long read(long n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("require field not exist: " + tag);
            }
            return n;
        }
        readHead();
        return readNumber(headType);
    }

    public float read(float n, int tag, boolean isRequire) {
        return (float) read((double) n, tag, isRequire);
    }

    public double read(double n, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("require field not exist: " + tag);
            }
            return n;
        }
        readHead();
        switch (headType) {
            case FLOAT: return bs.getFloat();
            case DOUBLE: return bs.getDouble();
            default: return readNumber(headType);
        }
    }

    public String readString(int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("require field not exist: " + tag);
            }
            return null;
        }
        readHead();
        int len = headType == STRING1 ? (bs.get() & 0xff) : bs.getInt();
        byte[] bytes = new byte[len];
        bs.get(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String read(String s, int tag, boolean isRequire) {
        String value = readString(tag, isRequire);
        return value != null ? value : s;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("require field not exist: " + tag);
            }
            return null;
        }
        readHead();
        if (headType != STRUCT_BEGIN) {
            throw new IllegalStateException("type mismatch: " + headType);
        }
        o.readFrom(this);
        skipToStructEnd();
        return o;
    }

    /**
     * Reads a list field; the prototype list's first element gives the element type.
     */
    public <T> Object read(T o, int tag, boolean isRequire) {
        if (!(o instanceof java.util.List)) {
            throw new IllegalArgumentException("unsupported type: " + o);
        }
        if (!skipToTag(tag)) {
            if (isRequire) {
                throw new IllegalStateException("require field not exist: " + tag);
            }
            return null;
        }
        readHead();
        if (headType != LIST) {
            throw new IllegalStateException("type mismatch: " + headType);
        }
        java.util.List<?> proto = (java.util.List<?>) o;
        Object first = proto.isEmpty() ? null : proto.get(0);
        int size = read(0, 0, true);
        java.util.ArrayList<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(readElement(first));
        }
        return list;
    }

    private Object readElement(Object proto) {
        if (proto instanceof JceStruct) {
            try {
                return read(((JceStruct) proto).getClass().newInstance(), 0, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (proto instanceof String) {
            return readString(0, true);
        }
        if (proto instanceof Long) {
            return read(0L, 0, true);
        }
        return read(0, 0, true);
    }
}
