/*
 * Stand-in for the Douyin pay SDK result callback (com.ss.android.dypay.api.IDyPayResultCallback),
 * which Maven Central does not serve. Called members only.
 */
package com.ss.android.dypay.api;

import java.util.Map;

public interface IDyPayResultCallback {
    void onResult(Map<String, String> result);
}
