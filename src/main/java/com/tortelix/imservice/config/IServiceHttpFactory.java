package com.tortelix.imservice.config;

/**
 * Builds the app's Retrofit API objects for the IM service's HTTP calls.
 */
public interface IServiceHttpFactory {

    <T> T createApi(Class<T> clazz);
}
