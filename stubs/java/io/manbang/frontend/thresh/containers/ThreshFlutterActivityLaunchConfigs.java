// Stand-in for io.manbang.frontend.thresh.containers.ThreshFlutterActivityLaunchConfigs of the
// Thresh dynamic page runtime (not served by Maven Central): the intent extras a Thresh page is
// opened with.
package io.manbang.frontend.thresh.containers;

public final class ThreshFlutterActivityLaunchConfigs {

    public static final String EXTRA_INITIAL_ROUTE = "route";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";
    public static final String EXTRA_BACKGROUND_MODE_NEW = "background_mode_new";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";
    public static final String EXTRA_PAGE = "page";
    public static final String DEFAULT_INITIAL_ROUTE = "/";

    public enum BackgroundMode {
        opaque,
        transparent
    }

    private ThreshFlutterActivityLaunchConfigs() {
    }

    /**
     * The route a page opens with: the "route" extra, else the "page" extra as a thresh page
     * route, else "/".
     */
    static String initialRoute(String route, String page) {
        if (route != null && !route.isEmpty()) {
            return route;
        }
        if (page != null && !page.isEmpty()) {
            return "thresh/thresh-page?page=" + page;
        }
        return DEFAULT_INITIAL_ROUTE;
    }
}
