package app.event.model;

/**
 * Same-screen (sctx) update: count is the number of pending updates; 0 or less is ignored.
 */
public class SctxUpdateEvent {

    public final int count;

    public SctxUpdateEvent(int count) {
        this.count = count;
    }
}
