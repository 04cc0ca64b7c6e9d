package homepage;

/**
 * Home page state carried across a page switch: set when an opening link asks the home page to
 * switch business (passenger tab 3) once it shows.
 */
public class HomePageState {

    private static volatile boolean pendingBusinessSwitch;

    public static void setPendingBusinessSwitch(boolean pending) {
        pendingBusinessSwitch = pending;
    }

    public static boolean isPendingBusinessSwitch() {
        return pendingBusinessSwitch;
    }
}
