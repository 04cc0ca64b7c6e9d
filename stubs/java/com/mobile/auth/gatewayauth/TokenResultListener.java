// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth, not on Maven Central):
// receives the JSON result of an environment check or a token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
