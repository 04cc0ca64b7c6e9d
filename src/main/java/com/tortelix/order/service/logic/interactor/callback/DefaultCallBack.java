/*
 * Routes errors and failed results to the configured handlers as the other callback does, then
 * calls failure(), and turns success into success(result). A subclass must implement both hooks,
 * and its type argument is what toFailModel instantiates.
 */
package com.tortelix.order.service.logic.interactor.callback;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.BaseEntity;

public abstract class DefaultCallBack<Result extends BaseEntity> implements CaseCallBack<Result> {

    public OrderConfig orderConfig = OrderEngine.getInstance().getOrderConfig();

    public DefaultCallBack() {
    }

    @Override
    public void onError(Throwable e) {
        orderConfig.getErrorHandler().handler(e);
        failure();
    }

    @Override
    public void onFail(Result result) {
        for (IExceptionHandler handler : orderConfig.getExceptionHandlerList()) {
            if (handler.isFilter(result.getCode())) {
                handler.handler(result);
            }
        }
        // Runs after every matching handler, and also when none matched.
        failure();
    }

    @Override
    public void onSuccess(Result result) {
        success(result);
    }

    public abstract void success(Result result);

    public abstract void failure();
}
