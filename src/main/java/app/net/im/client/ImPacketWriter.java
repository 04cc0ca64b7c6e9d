/*
 * Serializes a Packet onto a caller-supplied OutputStream, with a separate write method for each
 * kind of packet. A SocketWriter supplies the writer's configuration, and an ImSendCallback is
 * stored on the writer and can be read back through getCallback.
 */
package app.net.im.client;

import app.im.message.connection.Packet;
import app.im.message.connection.SocketWriter;
import app.net.im.callback.ImSendCallback;

import java.io.OutputStream;

public interface ImPacketWriter {
    void setConfig(SocketWriter config);
    void setCallback(ImSendCallback callback);
    ImSendCallback getCallback();
    void writeMessage(Packet msg, OutputStream out);
    void writeHeartbeat(Packet msg, OutputStream out);
    void writeAck(Packet msg,  OutputStream out);
    void writeLogin(Packet msg,  OutputStream out);
    void writeLogout(Packet msg,  OutputStream out);
    void writeChat(Packet msg,  OutputStream out);
    void writeRead(Packet msg,  OutputStream out);
    void writeRefresh(Packet msg,  OutputStream out);
}
