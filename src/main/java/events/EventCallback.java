package events;

/**
 * Told the sequence id the tracker gives a reported event (the page-leave event's id is sent
 * again as delete_sequence_id when the same page is entered at once).
 */
public interface EventCallback {

    void onResult(long sequenceId);
}
