// Stand-in for io.manbang.frontend.thresh.manager.handler.interfaces.IReportHandler of the Thresh
// dynamic page runtime (not served by Maven Central): where the runtime and the pages' bridges
// report errors, performance figures and log lines; the app installs one with
// Thresh.initThreshHandler.
package io.manbang.frontend.thresh.manager.handler.interfaces;

import java.util.Map;

public interface IReportHandler {

    void reportException(Map<String, Object> event);

    void reportFlutterPerformance(String key, Map<String, Object> perfMap);

    void reportPerformance(Map<String, Object> perfMap);

    void log(int level, String tag, String msg, Throwable throwable);
}
