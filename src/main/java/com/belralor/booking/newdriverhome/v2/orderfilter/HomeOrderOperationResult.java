/*
 * Pass or fail outcome of a direct condition edit, such as a quick-tag toggle, with an optional
 * reason code on failure.
 */
package com.belralor.booking.newdriverhome.v2.orderfilter;

import androidx.annotation.Nullable;

public final class HomeOrderOperationResult {

    public final boolean success;
    @Nullable public final String message;

    public HomeOrderOperationResult(boolean success, @Nullable String message) {
        this.success = success;
        this.message = message;
    }

    public static HomeOrderOperationResult ok() {
        return new HomeOrderOperationResult(true, null);
    }

    public static HomeOrderOperationResult fail(@Nullable String message) {
        return new HomeOrderOperationResult(false, message);
    }
}
