// Stand-in for NetEase Qiyu's com.qiyukf.unicorn.api.event.UnicornEventBase (not on Maven Central):
// a handler of an SDK event (such as a permission request) implemented by the app.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T entry);
}
