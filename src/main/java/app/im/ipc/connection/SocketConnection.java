package app.im.ipc.connection;

import java.net.InetSocketAddress;

/**
 * A non-blocking socket: connect returns 16 when connected, 17 when still not connected after
 * the wait, 18 on an error; select dispatches the ready events to the SocketCallback.
 */
public interface SocketConnection {

    int connect();

    void close();

    boolean isConnected();

    boolean isConnecting();

    boolean select(long timeoutMillis);

    void read();

    void registerWrite();

    byte[] readData(int len, int code);

    int writeData(byte[] data, int code);

    void updateAddress(String host, int port);

    InetSocketAddress getLocalAddress();
}
