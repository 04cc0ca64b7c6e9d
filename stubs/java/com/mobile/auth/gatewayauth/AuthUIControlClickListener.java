// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth, not on Maven Central):
// click callback of the authorization page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
