package app.im.ipc.connection;

import app.im.ipc.MessageCallback2;

import com.evterix.imlib.IMConfig;

/**
 * The IM service's long connection: opened with connect, it authenticates with the user id and
 * token, sends packets (code, proto, body) and reports what comes back to the service.
 */
public interface IMConnection {

    void connect();

    void close();

    /** Connected and authenticated. */
    boolean isConnected();

    /** Connected or still connecting. */
    boolean isAlive();

    void updateConfig(IMConfig config);

    void updateAuth(String userId, String token);

    void send(short code, short proto, byte[] body, String sysId, MessageCallback2 callback);

    /** Forgets the sync state kept for that user's chat. */
    void deleteFriend(String cid);
}
