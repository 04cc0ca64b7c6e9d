// Stand-in for the Thresh runtime's engine registry (not served by Maven Central): the one Flutter
// engine all pages share, the page engines by container id, and the Flutter-side router the pages'
// routes are pushed on. Without a Dart VM the router only keeps the pushed routes in order.
package io.manbang.frontend.thresh.manager;

import io.flutter.embedding.engine.FlutterEngine;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import io.manbang.frontend.thresh.util.ThreshLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineRegistry {

    private static final EngineRegistry INSTANCE = new EngineRegistry();

    private final Map<String, ThreshEngine> engines = new HashMap<>();
    private final Router router = new Router();
    private FlutterEngine flutterEngine;

    public static EngineRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The shared Flutter engine, started on first use.
     */
    public synchronized FlutterEngine getFlutterEngine() {
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(null);
        }
        return flutterEngine;
    }

    /**
     * Replaces the shared Flutter engine with a fresh one.
     */
    public synchronized void startEngine() {
        flutterEngine = new FlutterEngine(null);
    }

    public synchronized void register(String contextId, ThreshEngine engine) {
        engines.put(contextId, engine);
    }

    public synchronized void unregister(String contextId) {
        engines.remove(contextId);
    }

    public synchronized ThreshEngine getEngine(String contextId) {
        return engines.get(contextId);
    }

    public Router getRouter() {
        return router;
    }

    /**
     * A message for the Flutter side; no Dart code runs here to receive it.
     */
    public void sendToFlutter(String method, Map data) {
        ThreshLogger.v("to flutter " + method + ": " + data);
    }

    public static final class Router {

        private final List<String> routes = new ArrayList<>();

        public synchronized void push(String route, Map<String, Object> arguments) {
            routes.add(route);
        }

        public synchronized List<String> getRoutes() {
            return Collections.unmodifiableList(new ArrayList<>(routes));
        }
    }
}
