/*
 * Contract for an IM connection: configure it with ConnectOptions, connect and disconnect it, and
 * send packets (optionally with an IMCallback) or raw text; STATE_CONNECTED is the connected state
 * value.
 */
package app.net.im.client;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.belralor.booking.im.internal.callback.IMCallback;

import app.im.message.connection.Packet;

public interface ImClient {

    int STATE_CONNECTED = 1;

    void connect();

    void disconnect();

    void configure(ConnectOptions options);

    void send(Packet packet);

    void sendWithCallback(Packet packet, IMCallback callback);

    void sendText(String text);

    boolean isConnected();
}
