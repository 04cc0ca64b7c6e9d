/*
 * Two-outcome callback: onSuccess receives the parsed reply, onFail receives nothing.
 */
package com.evterix.didamap.map.suggestion.bd;

public interface OnBDResultListener<T> {
    void onSuccess(T result);

    void onFail();
}
