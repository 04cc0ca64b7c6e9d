package app.okhttp.facade.config.options

/**
 * Options a named OkHttpClient is configured with (see ClientConfigurator).
 */
class ClientOptions
