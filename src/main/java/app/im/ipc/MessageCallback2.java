package app.im.ipc;

import com.evterix.imlib.impl.IMException;

/**
 * Result of one IM packet sent through the socket: sent (with the sync key and server time) or
 * failed.
 */
public interface MessageCallback2 {

    void onUpdate(String packageId, long syncKey, long timestamp);

    void onError(int proto, String sid, IMException e);
}
