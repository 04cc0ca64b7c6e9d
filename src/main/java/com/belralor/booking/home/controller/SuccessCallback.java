/*
 * Receives the parsed result of a request that got a response.
 */
package com.belralor.booking.home.controller;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
