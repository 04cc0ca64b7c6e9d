package reporting

import android.content.Context

/**
 * Reporting back end behind ReportFacade.
 */
interface Reporter {

    fun initialize(context: Context)
}
