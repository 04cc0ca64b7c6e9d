/*
 * Contract for an IM connection: callers set a token or connect options, connect, send packets
 * with or without an IMCallback, check whether the connection is up and disconnect.
 */
package app.im;

import app.im.net.Packet;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.belralor.booking.im.internal.callback.IMCallback;

/**
 * IM 连接接口。
 * 定义连接生命周期（connect/disconnect）、消息发送及 Token/配置更新。
 */
public abstract interface ImConnection {

    public static final int PROTOCOL_VERSION = 1;

    public abstract void setToken(String token);

    public abstract void send(Packet packet);

    public abstract void connect();

    public abstract void sendWithCallback(Packet packet, IMCallback imcallback);

    public abstract void disconnect();

    public abstract void configure(ConnectOptions connectoptions);

    public abstract boolean isConnected();
}
