package routing;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;

import app.route.RouterManager;

/**
 * Navigation by route path: opening pages, creating fragments and building postcards.
 */
public interface RouterService {

    void open(String route);

    Fragment getFragment(String route);

    Fragment getFragmentWithBundle(String route, Bundle bundle);

    void openWithBundle(String route, Bundle bundle);

    void openInContainer(String route, int containerViewId, Bundle bundle);

    /**
     * Lets the tab home screen switch to the tab of route before the route is opened.
     */
    boolean openFromTab(String route, Bundle bundle, boolean tab);

    Postcard buildPostcard(String route, RouterManager.PostcardConfigurer callback);
}
