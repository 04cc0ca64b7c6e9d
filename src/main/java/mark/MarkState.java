package mark;

/**
 * Whether the map mark's reset offset is still pending; cleared once a recommend-point result has
 * been handled.
 */
public final class MarkState {
    public static final MarkState INSTANCE = new MarkState();

    private volatile boolean active;

    private MarkState() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
