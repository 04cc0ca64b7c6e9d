/*
 * Holds one shared OrderEngine that keeps the host Context and an OrderConfig, and passes API
 * creation, logging, event tracking and resource lookups to the collaborators that config
 * supplies. createApi, writeLog and writeTracker check their collaborator first, so an unset one
 * makes createApi return null and makes the log and tracker calls do nothing.
 */
package com.tortelix.order.service;

import android.content.Context;

import com.tortelix.order.service.config.IAppConfig;
import com.tortelix.order.service.config.IResourceHandler;
import com.tortelix.order.service.config.OrderConfig;

import java.util.Map;

public class OrderEngine {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile OrderEngine instance;

    public Context applicationContext;

    public static OrderEngine getInstance() {
        if (instance == null) {
            synchronized (OrderEngine.class) {
                if (instance == null) {
                    instance = new OrderEngine();
                }
            }
        }
        return instance;
    }


    /**
     * Starts as a new OrderConfig, so calls go to this default until setOrderConfig replaces it.
     */
    public OrderConfig orderConfig = new OrderConfig();

    public IAppConfig mAppConfig;


    public void init(Context applicationContext) {
        this.applicationContext = applicationContext;

    }

    public <T> T createApi(Class<T> cls) {
        // Returns null when no HTTP factory is set, so callers must check the result.
        if (orderConfig.getOrderHttpFactory() == null) return null;
        return orderConfig.getOrderHttpFactory().createApi(cls);
    }

    public IResourceHandler getResourceHandler() {
        return orderConfig.getResourceHandler();
    }

    public void setOrderConfig(OrderConfig orderConfig) {
        this.orderConfig = orderConfig;
    }

    public void writeLog(String log) {
        if (orderConfig.getOrderLog() != null) {
            orderConfig.getOrderLog().writeLog(log);
        }
    }

    public void writeTracker(String key, Map<String, Object> attributes) {
        if (orderConfig.getOrderTracker() != null) {
            orderConfig.getOrderTracker().onEvent(key, attributes);
        }
    }

    public OrderConfig getOrderConfig() {
        return orderConfig;
    }

    public IAppConfig getAppConfig() {
        return mAppConfig;
    }

    public void setAppConfig(IAppConfig appConfig){
        mAppConfig = appConfig;
    }
}
