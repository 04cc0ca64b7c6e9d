/*
 * Listens for telephony call-state changes and writes one debug log line for each of the idle,
 * off-hook and ringing states, ignoring any other value. Service-state changes are passed straight
 * to the default handling, and incomingNumber is not read.
 */
package app.chat.adapter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import common.util.DebugLog;

public class CallStateListener extends PhoneStateListener {
    public Context context;

    public CallStateListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // State codes come from TelephonyManager; unknown codes fall to default and are not
        // logged.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                DebugLog.log("PhoneListenService CALL_STATE_IDLE");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                DebugLog.log("PhoneListenService CALL_STATE_OFFHOOK");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                DebugLog.log("PhoneListenService CALL_STATE_RINGING");
                break;
            default:
                break;
        }
    }
}
