package lib.dida.booking.event.entity;

/**
 * Asks the home page to refresh one part of the index: type picks the part, key and value carry
 * its data.
 */
public class IndexRefreshEvent {
    public int type;
    public String key;
    public String value;

    public IndexRefreshEvent(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }
}
