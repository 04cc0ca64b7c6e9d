/*
 * Session created in STATE_ACTIVE, so isActive returns true from construction.
 */
package app.call.session;

public class ConnectedCallSession extends  CallSession{
    public ConnectedCallSession() {
        state = STATE_ACTIVE;
    }
}
