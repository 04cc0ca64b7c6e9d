// Stand-in for io.manbang.frontend.thresh.view.ThreshFlutterView of the Thresh dynamic page runtime
// (not served by Maven Central): the view a page is drawn in. Nothing is drawn here; it holds the
// Flutter surface, the page's launch arguments and the router state.
// Minified members the app calls: B = the page route is not set up yet, z = push the page route,
// u = run an action after the next frame (false when the view cannot), c = capture the current
// frame, d = the Flutter surface, e = (re)attach the shared engine to the surface.
package io.manbang.frontend.thresh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.embedding.android.FlutterView;
import io.manbang.frontend.thresh.manager.EngineRegistry;

public class ThreshFlutterView extends FrameLayout {

    private final FlutterView flutterView;
    private final Bundle arguments = new Bundle();
    private final RouteSource routeSource;
    private boolean router;

    /**
     * The container's current initial route, read when the route is pushed.
     */
    public interface RouteSource {
        String getInitialRoute();
    }

    public ThreshFlutterView(Context context, RouteSource routeSource) {
        super(context);
        this.routeSource = routeSource;
        flutterView = new FlutterView(context);
        addView(flutterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        e();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public boolean B() {
        return !router;
    }

    public void z() {
        EngineRegistry.getInstance().getRouter().push(routeSource.getInitialRoute(), null);
    }

    public void setRouter(boolean router) {
        this.router = router;
    }

    public boolean u(Runnable action) {
        return isAttachedToWindow() && post(action);
    }

    public Bitmap c() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public FlutterView d() {
        return flutterView;
    }

    public void e() {
        flutterView.attachToFlutterEngine(EngineRegistry.getInstance().getFlutterEngine());
    }

    /**
     * Detaches the shared engine while the page is away.
     */
    public void detach() {
        flutterView.detachFromFlutterEngine();
    }
}
