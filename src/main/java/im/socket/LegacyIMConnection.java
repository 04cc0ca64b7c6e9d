package im.socket;

import app.im.ipc.connection.IMConnection;

/**
 * The older kind of IM connection, which runs as a whole on a thread of its own.
 */
public interface LegacyIMConnection extends IMConnection, Runnable {
}
