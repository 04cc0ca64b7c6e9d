package app.okhttp.facade.config

import app.okhttp.facade.config.options.ClientOptions
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the options each client was configured with, by client name.
 */
object ClientConfigurator {

    private val options = ConcurrentHashMap<String, ClientOptions>()

    @JvmStatic
    fun configure(client: OkHttpClient?, clientName: String?, config: ClientOptions?) {
        if (client == null || clientName == null) return
        if (config == null) options.remove(clientName) else options[clientName] = config
    }

    @JvmStatic
    fun getOptions(clientName: String): ClientOptions? = options[clientName]
}
