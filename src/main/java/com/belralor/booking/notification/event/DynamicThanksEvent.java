package com.belralor.booking.notification.event;

import org.json.JSONObject;

/**
 * A thanks note from the other party arrived (push extra data).
 */
public class DynamicThanksEvent {
    public JSONObject extraData;

    public DynamicThanksEvent(JSONObject extraData) {
        this.extraData = extraData;
    }
}
