/*
 * Event carrying a source int and a JSON content string, posted through EventBusHelper by both
 * share status reporters.
 */
package com.belralor.booking.share;

public final class SharePostEvent{
    public int source;
    public String content;

    public String getContent() {
        return content;
    }

    public int getSource() {
        return source;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
