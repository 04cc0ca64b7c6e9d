/*
 * Holds one message as a Header plus a raw body and serializes both into a single buffer of
 * packetLength bytes. A send callback, sysId, timeout and send time travel with the packet, and
 * isSendTimeout compares the clock with the time that setSendTime recorded.
 */
package com.evterix.imlib.impl.impacket;

import app.im.ipc.MessageCallback2;

import java.nio.ByteBuffer;

/**
 * 消息数据包
 */

public class IMPacket {

    public Header header;
    public byte[] bodyBytes;

    public MessageCallback2 sendMessageCallback;
    public String sysId;

    public int packetLength;

    public long sendTime;

    public final long DEFAULT_TIMEOUT = 10 * 1000;
    public long timeout = DEFAULT_TIMEOUT;

    public boolean isNeedTimeoutAck() {
        return isNeedTimeoutAck;
    }

    public boolean isNeedTimeoutAck = false;

    public IMPacket(short cmd, short method, byte appId, byte[] bodyBytes) {
        // A null body leaves the field null and replaces only the local with an empty array, so
        // the header gets length 0 and packetLength becomes 16.
        if (bodyBytes != null) {
            this.bodyBytes = bodyBytes;
        }
        if (bodyBytes == null) {
            bodyBytes = new byte[0];
        }
        this.header = new Header(cmd, method, appId, bodyBytes.length);
        // 16 字节包头
        this.packetLength = bodyBytes.length + 16;
    }

    /**
     * bodyBytes must not be null here, because its length is read directly.
     */
    public IMPacket(Header header, byte[] bodyBytes) {
        this.header = header;
        this.bodyBytes = bodyBytes;
        this.packetLength = bodyBytes.length + 16;
    }

    public byte[] getBodyBytes() {
        return this.bodyBytes;
    }

    public Header getHeader() {
        return header;
    }

    public int getPacketLength() {
        return packetLength;
    }

    public byte[] toBytes() {
        if (header == null) {
            return null;
        }
        // The buffer is exactly packetLength bytes, so the header bytes plus the body must fill
        // it. A null body writes the header alone.
        ByteBuffer buffer = ByteBuffer.allocate(packetLength);
        buffer.put(header.toBytes());
        if (bodyBytes != null) {
            buffer.put(bodyBytes);
        }
        return buffer.array();
    }

    public MessageCallback2 getSendMessageCallback() {
        return sendMessageCallback;
    }

    public void setSendMessageCallback(MessageCallback2 sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setSendTime() {
        this.sendTime = System.currentTimeMillis();
    }

    /**
     * The elapsed time is measured from sendTime, which stays 0 until setSendTime runs, so an
     * unstamped packet reads as timed out. With sendTime 1000 and the default 10000 ms, this turns
     * true at 11000.
     */
    public boolean isSendTimeout() {
        return System.currentTimeMillis() - sendTime >= timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setNeedTimeoutAck(boolean needTimeoutAck) {
        isNeedTimeoutAck = needTimeoutAck;
    }

    @Override
    public String toString() {
        return "IMPacket{" +
                "sendTime=" + isSendTimeout() +
                "header=" + (header == null ? "null" : header.toString()) +
                ", bodyBytes=" + (bodyBytes == null ? "body is null" : new String(bodyBytes)) +
                '}';
    }
}
