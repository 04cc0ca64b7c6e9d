package app.chat.model;

/**
 * A ride cancel request finished: handled tells whether a page already showed the result,
 * message is the server's text.
 */
public class CancelResultEvent {

    private final boolean handled;
    private final String message;
    private final boolean success = true;

    public CancelResultEvent(boolean handled, String message) {
        this.handled = handled;
        this.message = message;
    }

    public boolean isHandled() {
        return handled;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
