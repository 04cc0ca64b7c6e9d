package h.n.a.j.model;

/**
 * Picture-in-picture state of an order page: pageHash is the hashCode of the page that posted it,
 * action 0 = that page entered picture-in-picture, action 1 = close the page.
 */
public class PipStateEvent {

    private final int pageHash;
    private final int action;

    public PipStateEvent(int pageHash, int action) {
        this.pageHash = pageHash;
        this.action = action;
    }

    public int getPageHash() {
        return pageHash;
    }

    public int getAction() {
        return action;
    }
}
