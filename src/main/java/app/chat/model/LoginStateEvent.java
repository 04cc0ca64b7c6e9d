package app.chat.model;

/**
 * The user's sign-in state changed: state 1 signed in, 0 signed out. Home screens reload or reset
 * on it; loggedIn is state 1 as a flag.
 */
public class LoginStateEvent {
    public final int state;
    public final boolean loggedIn;

    public LoginStateEvent(int state) {
        this.state = state;
        this.loggedIn = state == 1;
    }

    public int getState() {
        return state;
    }
}
