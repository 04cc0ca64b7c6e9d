// Stand-in for NetEase Qiyu's com.qiyukf.unicorn.api.event.EventCallback (not on Maven Central).
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);
}
