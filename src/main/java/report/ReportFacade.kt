/*
 * A single object that passes setup calls on to shared singletons. It starts the reporter, hands
 * parsers and config to EvlaTecHolder, registers trackers and sets TrackManager's config.
 */
package report

import android.content.Context
import reporting.Reporter
import reporting.ReporterImpl
import handler.ReportHandlerRegistry
import logging.Tracker
import track.TrackConfig
import track.TrackManager
import evlatec.ConfigParser
import evlatec.EvlaTec
import evlatec.EvlaTecHolder

object ReportFacade {
    /**
     * This is a var, so replacing it changes what reporterBase returns from then on.
     */
    var reporter: ReporterImpl = ReporterImpl()

    val reporterBase: Reporter
        get() = reporter
    fun initReporter(context: Context) {
        reporter.initialize(context)
    }
    fun addConfigParser(configParse: ConfigParser) {
        EvlaTecHolder.instance.update(configParse)
    }
    fun addConfig(config: EvlaTec) {
        EvlaTecHolder.instance.setConfig(config)
    }
    fun addReportHandler(reportHandler: Tracker? = null) {
        // A null or omitted handler is ignored, so nothing is registered.
        if (reportHandler != null) {
            ReportHandlerRegistry.register(reportHandler)
        }
    }
    fun applyTrackConfig(config: TrackConfig) {
        TrackManager.getInstance().setConfig(config)
    }
}
