package app.callback;

/**
 * Told when the IM socket reader stops (connection closed).
 */
public interface ImCloseListener {
    void onClose();
}
