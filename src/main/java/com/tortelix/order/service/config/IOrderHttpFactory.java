package com.tortelix.order.service.config;

/**
 * Builds the order module's HTTP API implementations.
 */
public interface IOrderHttpFactory {

    <T> T createApi(Class<T> cls);
}
