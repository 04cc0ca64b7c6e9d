package carpool.listener;

/**
 * Receives the text of the place-order ad bar (for instance the night-scene hint); empty when
 * there is none.
 */
public interface AdMessageListener {

    void onResponse(String message);
}
