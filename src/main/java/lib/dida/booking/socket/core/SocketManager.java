package lib.dida.booking.socket.core;

/**
 * Holds the state of the app's long-lived socket; the home page drops it when the user logs out.
 */
public class SocketManager {

    private static final SocketManager INSTANCE = new SocketManager();

    private volatile boolean connected;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    public static boolean isConnected() {
        return INSTANCE.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void disconnect() {
        connected = false;
    }
}
