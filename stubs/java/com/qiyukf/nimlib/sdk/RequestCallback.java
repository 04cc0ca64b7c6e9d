// Stand-in for NetEase Qiyu/NIM's com.qiyukf.nimlib.sdk.RequestCallback (not on Maven Central).
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
