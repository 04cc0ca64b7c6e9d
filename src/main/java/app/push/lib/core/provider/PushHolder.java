package app.push.lib.core.provider;

import com.evterix.lib.push.PushAgent;

import app.sdk.push.core.PushCallback;

/**
 * Gives the vendor push receivers the push callback PushAgent created at init. Read on the
 * receivers' first use, after the application has initialised PushAgent.
 */
public interface PushHolder {

    PushCallback callback = PushAgent.getInstance().getPushManager();
}
