/*
 * Session created in STATE_DEFAULT, so isActive returns false.
 */
package app.call.session;

public class PendingCallSession extends CallSession {
    public PendingCallSession() {
        state = STATE_DEFAULT;
    }
}
