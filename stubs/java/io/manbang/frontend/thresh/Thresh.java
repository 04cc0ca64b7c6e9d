// Stand-in for io.manbang.frontend.thresh.Thresh of the Thresh dynamic page runtime (not served by
// Maven Central): the runtime's set-up. The configuration class the app keeps is evlatec.EvlaTec,
// held in evlatec.EvlaTecHolder, where the containers read it.
package io.manbang.frontend.thresh;

import evlatec.EvlaTec;
import evlatec.EvlaTecHolder;
import io.manbang.frontend.thresh.manager.handler.interfaces.IReportHandler;

public final class Thresh {

    private static volatile IReportHandler reportHandler;

    private Thresh() {
    }

    public static void initConfig(EvlaTec config) {
        EvlaTecHolder.Companion.getInstance().setConfig(config);
    }

    public static void initThreshHandler(IReportHandler handler) {
        reportHandler = handler;
    }

    /**
     * The handler installed with initThreshHandler, or null.
     */
    public static IReportHandler getReportHandler() {
        return reportHandler;
    }
}
