// Stand-in for Huawei HMS Push (com.huawei.hms:push, served only from Huawei's own repository, not Maven Central):
// the push service base; it registers nothing here, so no token or message ever arrives.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception e) {
    }
}
