package com.belralor.booking.driver.entity;

/**
 * A popup that a Thresh page asks to show through the dialog queue: its key (sent back to the
 * page when it is shown or thrown away) and its queue priority.
 */
public class ThreshDialogData {
    private String key;
    private int priority;

    public ThreshDialogData(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public int getPriority() {
        return priority;
    }
}
