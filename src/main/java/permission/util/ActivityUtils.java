/*
 * Reports whether an activity can still host UI work: false for null, for a finishing activity or
 * for a destroyed one, and true otherwise.
 */
package permission.util;

import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isActivityAlive(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 22947, new Class[]{FragmentActivity.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 22947, new Class[]{FragmentActivity.class}, Boolean.TYPE);
        }
        // The null check comes first, so the later calls never run on null.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
