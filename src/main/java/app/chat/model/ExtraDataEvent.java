package app.chat.model;

import org.json.JSONObject;

/**
 * A wallet push with its extra data, for the screen that shows the wallet.
 */
public class ExtraDataEvent {

    private final JSONObject extraData;

    public ExtraDataEvent(JSONObject extraData) {
        this.extraData = extraData;
    }

    public JSONObject getExtraData() {
        return extraData;
    }
}
