package app.chat.model;

/**
 * Asks the home screen to switch to a business tab ("taxi").
 */
public class TaxiEvent {

    private final String type;

    public TaxiEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
