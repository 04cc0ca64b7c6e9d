package callback;

/**
 * Implemented by an activity that hosts a route map fragment; the fragment takes its
 * RouteCallback from here when attached.
 */
public interface CallbackProvider {

    RouteCallback getCallback();
}
