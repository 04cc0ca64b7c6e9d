package com.tortelix.imservice.config

/**
 * Builds the app's Retrofit API objects for the IM service's HTTP calls.
 */
interface IServiceHttpFactory {

    fun <T> createApi(clazz: Class<T>?): T
}
