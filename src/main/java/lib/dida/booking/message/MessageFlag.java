package lib.dida.booking.message;

/**
 * Whether a new message arrived since the message list was last read.
 */
public class MessageFlag {
    public static boolean hasNew;

    public static void setNew(boolean isNew) {
        hasNew = isNew;
    }

    public static boolean isNew() {
        return hasNew;
    }
}
