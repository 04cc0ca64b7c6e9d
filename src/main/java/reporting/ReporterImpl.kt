package reporting

import android.content.Context

/**
 * Default Reporter: keeps the application context it was initialized with.
 */
class ReporterImpl : Reporter {

    @Volatile
    var context: Context? = null
        private set

    override fun initialize(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
