package tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tab visibility of the home tab pages. A bound page gets onTabResumed when it resumes while its
 * tab is shown, and onTabPaused when it pauses after that; a page that is told directly calls
 * dispatchResumed / dispatchPaused so the two paths do not notify it twice.
 */
public final class TabLifecycle {

    private static final Map<Fragment, Boolean> RESUMED = new WeakHashMap<>();

    private TabLifecycle() {
    }

    public static void bind(@NonNull final Fragment fragment) {
        if (!(fragment instanceof TabResumeListener)) {
            return;
        }
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            TabResumeListener listener = (TabResumeListener) fragment;
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!fragment.isHidden() && !isResumed(fragment)) {
                    listener.onTabResumed();
                    dispatchResumed(fragment);
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (isResumed(fragment)) {
                    listener.onTabPaused();
                    dispatchPaused(fragment);
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                RESUMED.remove(fragment);
            }
        });
    }

    public static void bindTab(@NonNull Fragment fragment) {
        bind(fragment);
    }

    public static void dispatchResumed(@NonNull Fragment fragment) {
        RESUMED.put(fragment, Boolean.TRUE);
    }

    public static void resumeTab(@NonNull Fragment fragment) {
        dispatchResumed(fragment);
    }

    public static void dispatchPaused(@NonNull Fragment fragment) {
        RESUMED.put(fragment, Boolean.FALSE);
    }

    public static boolean isResumed(@NonNull Fragment fragment) {
        return Boolean.TRUE.equals(RESUMED.get(fragment));
    }
}
