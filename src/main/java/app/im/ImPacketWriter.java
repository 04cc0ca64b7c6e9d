/*
 * Contract for turning IM packets into bytes: most write methods take a Packet and the
 * OutputStream it is written to, one for each packet kind from auth and messages to acks,
 * heartbeats, read, recall, typing and sync. writeFrame instead takes a SocketWriter, and the
 * PushDataCallback returned by getCodecConfig can be replaced through setCodecConfig.
 */
package app.im;

import app.callback.PushDataCallback;
import app.im.net.Packet;
import app.im.net.SocketWriter;

import java.io.OutputStream;

/**
 * IM 数据包写入器接口。
 */
public abstract interface ImPacketWriter {

    public abstract void writeAuth(Packet packet, OutputStream outputstream);

    public abstract void writeMessage(Packet packet, OutputStream outputstream);

    public abstract void writeAck(Packet packet, OutputStream outputstream);

    public abstract PushDataCallback getCodecConfig();

    public abstract void setCodecConfig(PushDataCallback imcodecconfig);

    public abstract void writeHeartbeat(Packet packet, OutputStream outputstream);

    public abstract void writeRead(Packet packet, OutputStream outputstream);

    public abstract void writeFrame(SocketWriter socketwriter);

    public abstract void writeRecall(Packet packet, OutputStream outputstream);

    public abstract void writeTyping(Packet packet, OutputStream outputstream);

    public abstract void writeSync(Packet packet, OutputStream outputstream);
}
