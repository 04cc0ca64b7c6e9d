package app.chat.model;

import android.os.Bundle;

/**
 * A named action (ActionNames) posted to whoever handles it, with its extras.
 */
public class ActionEvent {

    private final String action;
    private final Bundle extras;

    public ActionEvent(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    public String getAction() {
        return action;
    }

    public Bundle getExtras() {
        return extras;
    }
}
