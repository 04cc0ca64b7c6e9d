package app.push.lib.core.provider;

import app.sdk.push.core.PushCallback;

import com.evterix.lib.push.PushAgent;

/**
 * Gives a vendor's push receiver or service the shared push callback of PushAgent.
 */
public interface PushHolder {
    PushCallback callback = PushAgent.getInstance().getPushManager();
}
