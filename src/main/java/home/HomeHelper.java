package home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Home page reactions to map events.
 */
public final class HomeHelper {

    private HomeHelper() {
    }

    /**
     * A touch on the home map closes the soft keyboard that an address field may have left open.
     * Does nothing for a null activity or one that is not the home page.
     */
    public static void onMapTouched(Activity activity) {
        if (activity == null || !MainShareHelper.isHomeActivity(activity)) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
