package app.text;

/**
 * Tells a map POI uid (the map service's id of a place: a string of digits) from an empty or
 * made-up one, such as the ids the app gives points it builds from a coordinate.
 */
public final class UidValidator {

    private UidValidator() {
    }

    public static boolean isValid(String uid) {
        if (uid == null || uid.isEmpty()) {
            return false;
        }
        for (int i = 0; i < uid.length(); i++) {
            if (!Character.isDigit(uid.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
