// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.NotificationClickedActivity (not on Maven
// Central): the SDK's transparent activity opened by a notification click; it closes at once.
package com.xiaomi.mipush.sdk;

import android.app.Activity;
import android.os.Bundle;

public class NotificationClickedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
