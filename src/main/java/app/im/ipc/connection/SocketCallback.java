package app.im.ipc.connection;

/**
 * What a socket connection reports to its owner. onError's type is 1 for connecting and 2 for
 * reading or writing.
 */
public interface SocketCallback {

    void onConnected();

    void onReadable();

    void onWritable();

    void onError(int type, int code, String message, String stackTrace);

    /** The address to connect to for host (a DNS lookup). */
    String resolveHost(String host);

    void onUnresolvedHost(String host);
}
