/*
 * Does nothing on success, hands stream errors to the configured error handler, and passes a
 * failed result to every configured exception handler whose isFilter accepts its code, so one
 * result may reach several handlers or none. Being concrete, it can be subclassed anonymously with
 * a type argument, which gives toFailModel the generic superclass it reads.
 */
package com.tortelix.order.service.logic.interactor.callback;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.BaseEntity;

public class CustomCallBack<Result extends BaseEntity> implements CaseCallBack<Result> {

    public OrderConfig orderConfig = OrderEngine.getInstance().getOrderConfig();

    public CustomCallBack() {
    }

    @Override
    public void onError(Throwable e) {
        orderConfig.getErrorHandler().handler(e);
    }

    @Override
    public void onFail(Result result) {
        for (IExceptionHandler handler : orderConfig.getExceptionHandlerList()) {
            if (handler.isFilter(result.getCode())) {
                handler.handler(result);
            }
        }
    }

    @Override
    public void onSuccess(Result result) {

    }
}
