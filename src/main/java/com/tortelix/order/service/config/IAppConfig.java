package com.tortelix.order.service.config;

/**
 * The app's environment as the order module sees it.
 */
public interface IAppConfig {

    String getEnvCurrent();

    boolean isOnline();
}
