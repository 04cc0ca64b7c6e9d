/*
 * Treats an activity as usable only when it is non-null, not finishing and not destroyed.
 */
package permission;

import androidx.fragment.app.FragmentActivity;

public class ActivityUtils {
    public static boolean isActive(final FragmentActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
