/*
 * Implements RouterService on ARouter: each method builds a postcard for a route path, optionally
 * adds a Bundle, flags or a transition, and calls navigation. That call either opens the target
 * or, for the getFragment methods, returns the object ARouter creates. One shared instance weakly
 * holds a TabActivity set by bindActivity, which openFromTab consults. buildPostcard hands callers
 * a RouteBuilder and returns the configured postcard without navigating.
 */
package app.route;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belralor.booking.tab.activity.TabActivity;

import java.lang.ref.WeakReference;

import routing.RouterService;

public class RouterManager implements RouterService {

    private static RouterManager INSTANCE;

    private WeakReference<TabActivity> activityRef;

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static RouterManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RouterManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RouterManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void open(String route) {
        ARouter.getInstance().build(route).navigation();
    }

    @Override
    public Fragment getFragment(String route) {
        // The cast gives null when navigation returns null and throws ClassCastException when the
        // route resolves to something other than a Fragment.
        return (Fragment) ARouter.getInstance().build(route).navigation();
    }

    @Override
    public Fragment getFragmentWithBundle(String route, Bundle bundle) {
        return (Fragment) ARouter.getInstance().build(route).with(bundle).navigation();
    }

    @Override
    public void openWithBundle(String route, Bundle bundle) {
        ARouter.getInstance().build(route).with(bundle).navigation();
    }

    @Override
    public void openInContainer(String route, int containerViewId, Bundle bundle) {
        ARouter.getInstance().build(route).with(bundle).navigation();
    }

    @Override
    public boolean openFromTab(String route, Bundle bundle, boolean tab) {
        // A bound TabActivity that is still alive handles the route first; the route is then
        // opened through navigate in every case, and true is always returned.
        TabActivity tabActivity = activityRef != null ? activityRef.get() : null;
        if (tabActivity != null) {
            tabActivity.navigateToRoute(route, bundle, tab);
        }
        navigate(route, bundle);
        return true;
    }

    @Override
    public Postcard buildPostcard(String route, PostcardConfigurer callback) {
        RouteBuilder builder = new RouteBuilder(ARouter.getInstance().build(route));
        // The callback runs synchronously, so every setting is on the postcard when it is
        // returned.
        callback.configure(builder);
        return builder.getPostcard();
    }

    public void navigateForResult(Activity activity,
                                  String route,
                                  int req) {
        // Passing the activity and request code makes ARouter start the target for a result
        // delivered to that activity.
        ARouter.getInstance().build(route)
                .navigation(activity, req);
    }

    public void navigateWithOptions(Activity activity,
                                    String route,
                                    Bundle options,
                                    int req,
                                    int flags,
                                    int enterAnim,
                                    int exitAnim) {
        ARouter.getInstance().build(route)
                .with(options)
                .withFlags(flags)
                .withTransition(enterAnim, exitAnim)
                .navigation(activity, req);
    }
    
    public void navigate(String route,
                         Bundle options) {
        ARouter.getInstance().build(route)
                .with(options)
                .navigation();
    }

    public void navigateWithFlags(String route,
                                  Bundle options,
                                  int flags,
                                  int enterAnim,
                                  int exitAnim) {
        ARouter.getInstance().build(route)
                .with(options)
                .withFlags(flags)
                .withTransition(enterAnim, exitAnim)
                .navigation();
    }

    public void navigateWithCallback(String route,
                                     NavigationCallback callback) {
        ARouter.getInstance().build(route)
                .navigation(null, callback);
    }

    public void bindActivity(TabActivity activity) {
        // Held weakly so the manager does not keep the activity alive; openFromTab sees null once
        // it is collected.
        activityRef = new WeakReference<>(activity);
    }

    public interface PostcardConfigurer {
        void configure(RouteBuilder builder);
    }
}
