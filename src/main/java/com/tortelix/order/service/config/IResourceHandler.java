package com.tortelix.order.service.config;

/**
 * Gives the order module the app's string resources.
 */
public interface IResourceHandler {

    String getString(int resId);
}
