// Stand-in for Honor Push (com.hihonor.mcs:push, served only from Honor's own repository, not Maven Central):
// the push service base; it registers nothing here, so no token or message ever arrives.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }
}
