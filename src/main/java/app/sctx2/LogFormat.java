package app.sctx2;

/**
 * Formats values for the same-screen logs. Ids and account values are masked so that a log line
 * never carries them whole; stable gives a short fixed tag of a value for matching lines that
 * concern the same value.
 */
public final class LogFormat {

    private LogFormat() {
    }

    public static String format(String value) {
        return value == null ? "null" : value.isEmpty() ? "empty" : value;
    }

    public static String formatId(String id) {
        return mask(id);
    }

    /**
     * Keeps the first and last two characters: "12345678" gives "12****78". Values of four
     * characters or fewer are masked whole.
     */
    public static String mask(String value) {
        if (value == null) {
            return "null";
        }
        if (value.isEmpty()) {
            return "empty";
        }
        if (value.length() <= 4) {
            return "****";
        }
        StringBuilder sb = new StringBuilder(value.length());
        sb.append(value, 0, 2);
        for (int i = 2; i < value.length() - 2; i++) {
            sb.append('*');
        }
        sb.append(value, value.length() - 2, value.length());
        return sb.toString();
    }

    public static String maskId(String value) {
        return mask(value);
    }

    /**
     * Eight hex digits of the value's hash; equal values give equal tags.
     */
    public static String stable(String value) {
        if (value == null) {
            return "null";
        }
        return String.format("%08x", value.hashCode());
    }
}
