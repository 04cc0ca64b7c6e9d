package app.chat.model;

/**
 * A taxi free-ride coupon push: the message to show and the kind of free ride ("free_type").
 */
public class TaxiFreeTypeEvent {

    private final String message;
    private final String freeType;

    public TaxiFreeTypeEvent(String message, String freeType) {
        this.message = message;
        this.freeType = freeType;
    }

    public String getMessage() {
        return message;
    }

    public String getFreeType() {
        return freeType;
    }
}
