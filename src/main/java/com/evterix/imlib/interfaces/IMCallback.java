/*
 * Defines the callback contract for IM operations: progress reported with a STATUS_* value, string
 * messages, errors with a code and exception, completion, and a lookup by sysId.
 */
package com.evterix.imlib.interfaces;

import com.evterix.imlib.impl.IMException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息回调接口
 */
public interface IMCallback {

    int STATUS_SUCCESS = 0;

    int STATUS_PROGRESS = 1;

    int STATUS_ERROR = 2;

    int STATUS_CANCEL = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface CallbackType {}

    void onProgress(@CallbackType int status, long progress);

    void onMessage(String message);

    void onError(int code, IMException error);

    void onComplete();

    String lookup(String sysId);
}
