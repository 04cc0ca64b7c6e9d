package com.tortelix.order.service.logic.interactor.callback;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of a use case: its model on success, the server's failure result, or the error that kept
 * the request from completing.
 */
public interface CaseCallBack<Result extends BaseEntity> {

    void onSuccess(Result result);

    void onFail(Result result);

    void onError(Throwable e);
}
