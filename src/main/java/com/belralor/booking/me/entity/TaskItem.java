/*
 * Describes one task entry as its text, a background resource ID and an isEnd flag.
 */
package com.belralor.booking.me.entity;

public class TaskItem {

    private String text;
    private int backgroundResId;
    private boolean isEnd;


    /**
     * Delegates to the three-argument constructor with isEnd set to false.
     */
    public TaskItem(String text, int backgroundResId) {
        this(text, backgroundResId, false);
    }


    public int getBackgroundResId() {
        return backgroundResId;
    }

    /**
     * Returns "" in place of null text.
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public boolean isEnd() {
        return isEnd;
    }


    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TaskItem(String text, int backgroundResId, boolean isEnd) {
        this.text = text;
        this.backgroundResId = backgroundResId;
        this.isEnd = isEnd;
    }
}
