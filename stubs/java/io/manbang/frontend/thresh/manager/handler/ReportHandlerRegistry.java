// Stand-in for the Thresh runtime's report handler registry (not served by Maven Central): holds
// the IReportHandler installed with Thresh.initThreshHandler. Before one is installed, reports
// are dropped.
package io.manbang.frontend.thresh.manager.handler;

import io.manbang.frontend.thresh.manager.handler.interfaces.IReportHandler;

import java.util.Map;

public final class ReportHandlerRegistry {

    private static final IReportHandler NONE = new IReportHandler() {
        @Override
        public void reportException(Map<String, Object> event) {
        }

        @Override
        public void reportFlutterPerformance(String key, Map<String, Object> perfMap) {
        }

        @Override
        public void reportPerformance(Map<String, Object> perfMap) {
        }

        @Override
        public void log(int level, String tag, String msg, Throwable throwable) {
        }
    };

    private static volatile IReportHandler handler;

    private ReportHandlerRegistry() {
    }

    public static void register(IReportHandler reportHandler) {
        handler = reportHandler;
    }

    public static IReportHandler getHandler() {
        IReportHandler current = handler;
        return current != null ? current : NONE;
    }
}
