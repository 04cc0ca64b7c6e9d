/*
 * Reads little-endian 2-, 3- and 4-byte integers from a wrapped ByteSource, plus a 4-character tag
 * check and a length stored in 3 bytes as value minus one. Each read fills the per-thread 4-byte
 * scratch array from getBuffer through readFully, so all readers on one thread share that array
 * and clearBuffer releases it. Every method except the constructor first offers the call to
 * Robust's PatchProxy and returns the patched result when one is supported.
 */
package app.io.binary;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.io.DelegatingStream;
import app.io.ByteSource;

import java.io.IOException;

/**
 * 基于小端字节序的各种长度数据读取
 */
public class LittleEndianReader extends DelegatingStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One array per thread, created lazily by getBuffer; four bytes fit the widest read, and each
     * read overwrites what the previous one left.
     */
    public static ThreadLocal<byte[]> threadBuffer = new ThreadLocal<>();
    /**
     * 获取读取缓冲区
     */
    public static byte[] getBuffer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 36519, new Class[]{}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        byte[] buf = threadBuffer.get();
        if (buf == null) {
            buf = new byte[4];
            threadBuffer.set(buf);
        }
        return buf;
    }

    public static void clearBuffer() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 36518, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // After removal, the next getBuffer on this thread allocates a fresh array.
        threadBuffer.remove();
    }

    public LittleEndianReader(ByteSource ins) {
        super(ins);
    }

    /**
     * 给定的tag是否符合
     */
    public boolean checkTag(String tag) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 36525, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        // One int holds exactly four bytes, so any other length (or null or empty) returns false
        // without consuming input.
        if (TextUtils.isEmpty(tag) || tag.length() != 4) {
            return false;
        }

        // The four bytes are consumed even when the tag does not match.
        int tagValue = readInt();
        for (int i = 0; i < 4; i++) {
            // Byte i of the little-endian int is the i-th byte in stream order, so "ABCD" matches
            // 0x41 0x42 0x43 0x44; a char above 0xFF can never match a masked byte.
            if (((tagValue >> (i * 8)) & 0xFF) != tag.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 读取长度：3字节存储值加一
     */
    public int readLength() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 36524, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The stored value is one less than the length, so 3 bytes cover 1 through 16777216; a
        // stored 0 means length 1.
        return readInt24() + 1;
    }

    /**
     * 读取4字节数据
     */
    public int readInt() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 36523, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        byte[] buf = getBuffer();
        readFully(buf, 4);
        // Masking with 0xFF stops sign extension; bytes 01 02 03 04 give 0x04030201, and a last
        // byte of 0x80 or more gives a negative int.
        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
    }

    /**
     * 读取2字节数据
     */
    public int readShort() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 36520, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        byte[] buf = getBuffer();
        readFully(buf, 2);
        // The result is 0 to 65535 and never negative, unlike a Java short.
        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8);
    }

    /**
     * 读取3字节数据
     */
    public int readInt24() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 36521, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        byte[] buf = getBuffer();
        readFully(buf, 3);
        // The result is 0 to 16777215.
        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0XFF) << 16);
    }

    /**
     * 读取4字节数据
     */
    public int readInt32() throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 36522, new Class[]{}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        byte[] buf = getBuffer();
        readFully(buf, 4);
        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
    }
}
