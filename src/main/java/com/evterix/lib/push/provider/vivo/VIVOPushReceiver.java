/*
 * Handles vivo push receiver events. Pass-through messages are only logged in debug mode. A
 * non-empty registration ID is reported to the callback as a success tagged "VIVO".
 */
package com.evterix.lib.push.provider.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.lib.push.util.DeviceUtil;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.lib.core.provider.PushHolder;
import app.push.util.PushLog;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver implements PushHolder {
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        if (callback.isDebug()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(message.getMsgId());
            // The message ID and body are appended with no separator.
            buffer.append(message.getMessage());
            PushLog.logLine(buffer.toString());
        }
    }


    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (!TextUtils.isEmpty(regId)) {
            // Reports only while getToken() returns null, so once a token is held, later IDs are
            // ignored.
            if (callback.getToken() == null) {
                callback.onRegisterSuccess(DeviceUtil.ROM_TYPE.VIVO.getPrefix(), regId);
            }
        }
    }

}
