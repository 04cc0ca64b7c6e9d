// Stand-in for a Holly soft-phone SDK component started from CallManager.init (not served by Maven
// Central); it has nothing to set up here.
package phoneutil;

import android.app.Application;

public final class DayNightStatusListener {

    private DayNightStatusListener() {
    }

    public static void init(Application application) {
    }
}
