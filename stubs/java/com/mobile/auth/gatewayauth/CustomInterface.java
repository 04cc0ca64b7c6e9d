// Stand-in for Aliyun number authentication (com.mobile.auth.gatewayauth, not on Maven Central):
// click callback of a custom view added to the authorization page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
