package passenger.view;

/**
 * Told by the submit-info panel when its bottom card is shown (true) or hidden (false), so the
 * host page can lay out around it.
 */
public interface PlayLayoutListener {
    void setBottomCardVisible(boolean visible);
}
