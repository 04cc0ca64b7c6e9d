/*
 * Callback for acknowledgements and errors of sent, received or synced packages; the three int
 * constants are the values for the source-only CallbackType marker on onAck.
 */
package com.belralor.booking.im.internal.callback;

import com.belralor.booking.im.internal.IMException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IM回调接口
 */

public interface IMCallback {

    void onAck(int packageType, @CallbackType int type, long sid, long timestamp);

    /**
     * 错误回调
     */
    void onError(int packageType, int sid, IMException e);

    int SEND_TYPE = 0x0;
    int RECEIVE_TYPE = 0x1;
    int SYNC_TYPE = 0x2;

    @Retention(RetentionPolicy.SOURCE)
    @interface CallbackType {}
}
