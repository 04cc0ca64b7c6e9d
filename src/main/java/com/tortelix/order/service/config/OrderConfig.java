/*
 * Holds the pluggable collaborators the order service reads at run time: a resource handler,
 * exception handlers, a logger, a net-code parser, a tracker, an HTTP factory, an error handler
 * and an RxJava Scheduler. Each register method stores its argument and returns the same instance,
 * so calls can be chained, and each getter returns whatever was last stored. No argument is
 * checked, so any collaborator that is never registered stays null. Exception handlers pile up in
 * a list across calls, while every other register call replaces the previous value.
 */
package com.tortelix.order.service.config;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Scheduler;

public class OrderConfig {
    private IResourceHandler iResourceHandler;
    /**
     * The only collection here. The getter returns this same list, so a caller that adds to it
     * changes the config as well.
     */
    private List<IExceptionHandler> exceptionHandlerList = new ArrayList<>();
    private IOrderLog iOrderLog;
    private INetCodeParser iNetCodeParser;
    private IOrderTracker mOrderTracker;
    private IOrderHttpFactory mOrderHttpFactory;
    /**
     * The only field with a default, taken from Schedulers.io() when the config is built.
     */
    private Scheduler scheduler = Schedulers.io();

    private IErrorHandler errorHandler;

    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public List<IExceptionHandler> getExceptionHandlerList() {
        return exceptionHandlerList;
    }

    public IOrderHttpFactory getOrderHttpFactory() {
        return mOrderHttpFactory;
    }

    public IOrderLog getOrderLog() {
        return iOrderLog;
    }

    public IOrderTracker getOrderTracker() {
        return mOrderTracker;
    }

    /**
     * The getter name differs from the field; it returns the parser stored by
     * registerParseNetCode.
     */
    public INetCodeParser getParseNetCode() {
        return iNetCodeParser;
    }

    public IResourceHandler getResourceHandler() {
        return iResourceHandler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * 注册error 处理器
     */
    public OrderConfig registerErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    /**
     * 注册异常处理器
     */
    public OrderConfig registerExcHandler(IExceptionHandler exceptionHandler) {
        // Appends rather than replaces, with no duplicate or null check, so registering the same
        // handler twice leaves it in the list twice.
        exceptionHandlerList.add(exceptionHandler);
        return this;
    }

    /**
     * 注册请求http处理器
     */
    public OrderConfig registerHttpHandler(IOrderHttpFactory orderHttpFactory) {
        this.mOrderHttpFactory = orderHttpFactory;
        return this;
    }

    /**
     * 注册log处理器
     */
    public OrderConfig registerLog(IOrderLog orderLog) {
        this.iOrderLog = orderLog;
        return this;
    }

    /**
     * 注册解析转换处理器
     */
    public OrderConfig registerParseNetCode(INetCodeParser parseNetCode) {
        this.iNetCodeParser = parseNetCode;
        return this;
    }


    /**
     * 注册资源请求处理器
     */
    public OrderConfig registerResourceHandler(IResourceHandler resourceHandler) {
        this.iResourceHandler = resourceHandler;
        return this;
    }

    /**
     * 注册线程池线程调度器
     */
    public OrderConfig registerScheduler(Scheduler scheduler) {
        // Passing null here replaces the io default with null.
        this.scheduler = scheduler;
        return this;
    }

    /**
     * 注册监控及分析处理函数
     */
    public OrderConfig registerTrackerHandler(IOrderTracker orderTracker) {
        this.mOrderTracker = orderTracker;
        return this;
    }

    /**
     * Has the same effect as registerScheduler but returns nothing, so it cannot be chained.
     */
    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
