/*
 * Base for per-vendor push providers. Subclasses implement init, startPush, register and stop, and
 * may override the empty lifecycle hooks and isSupported, which defaults to true. Each instance
 * keeps the application context, a replaceable PushCallback, a registration state that starts at
 * STATE_SUCCESS, and an alias flag. The two final notify methods pass outcomes to the callback and
 * do nothing when it is null.
 */
package com.evterix.lib.push.provider;

import android.app.Activity;
import android.content.Context;

import app.sdk.push.core.PushCallback;
import app.push.util.PushLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class PushProvider {

    /**
     * Source-retention marker for the parameter of setState. Nothing shown here checks the value
     * against the three STATE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface RegisterState {}

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_ERROR = -1;

    public PushCallback callback;
    public final Context appContext;
    public int state = STATE_SUCCESS;
    /**
     * Volatile, so a write from one thread is visible to readers on other threads.
     */
    public volatile boolean aliasSuccess = false;

    public PushProvider(Context appContext, PushCallback callback) {
        this.appContext = appContext;
        this.callback = callback;
    }

    public void onAttachContext(Context appContext) {
    }

    public void onAttachActivity(Activity activity) {
    }

    public abstract void init();

    public abstract void startPush();

    public abstract void register();

    public void unregister() {
    }

    public abstract void stop();

    public void onStart() {
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Logs the class's simple name and the result, then stores the flag.
     */
    public void setAliasSuccess(boolean success) {
        PushLog.logLine(getClass().getSimpleName() + "alias is " + (success ? "success" : "falied"));
        this.aliasSuccess = success;
    }

    public int getState() {
        return state;
    }

    /**
     * Forwards the text to callback.onRegisterFailed.
     */
    public final void notifyMessage(String message) {
        if (null != callback) {
            callback.onRegisterFailed(message);
        }
    }

    /**
     * Passes title and content as the two arguments of callback.onRegisterSuccess.
     */
    public final void notifyMessageWithExtra(String title, String content) {
        if (null != callback) {
            callback.onRegisterSuccess(title, content);
        }
    }

    public void setState(@RegisterState int state) {
        this.state = state;
    }


    public interface Callback2 {
        void onMessage(String msg);

        void onMessageWithExtra(String type, String msg);
    }

}
