package com.tortelix.order.service.config;

/**
 * Handles a request that failed before any result came back.
 */
public interface IErrorHandler {

    void handler(Throwable throwable);
}
