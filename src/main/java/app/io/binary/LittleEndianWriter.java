/*
 * Writes the same layout that LittleEndianReader reads: 4-character tags, 3-byte lengths stored
 * minus one, and little-endian 2-, 3- and 4-byte values, each emitted low byte first through
 * putByte of the ByteBufferWriter base. Every method first offers the call to Robust's PatchProxy.
 */
package app.io.binary;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.io.ByteBufferWriter;

/**
 * 基于小端字节序的各种长度数据写入
 */
public class LittleEndianWriter extends ByteBufferWriter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void writeTag(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 36530, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        if (TextUtils.isEmpty(tag) || tag.length() != 4) {
            // An invalid tag still advances four bytes, so later fields keep their offsets.
            skip(4);
            return;
        }
        // Only the low 8 bits of each char are kept.
        putByte((byte) (tag.charAt(0) & 0xff));
        putByte((byte) (tag.charAt(1) & 0xff));
        putByte((byte) (tag.charAt(2) & 0xff));
        putByte((byte) (tag.charAt(3) & 0xff));
    }

    /**
     * 写长度，长度减一后再以3字节存储
     */
    public void writeLength(int length) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false, 36529, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // Length 1 writes 0; length 0 writes -1 as FF FF FF, which readLength returns as 16777216.
        writeInt24(length - 1);
    }

    public void writeShort(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 36526, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // Bits above 16 are dropped; 0x12345 writes 45 23.
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
    }

    public void writeInt24(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 36527, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
    }

    public void writeInt(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 36528, new Class[]{Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
        putByte((byte) ((value >> 24) & 0xff));
    }
}
