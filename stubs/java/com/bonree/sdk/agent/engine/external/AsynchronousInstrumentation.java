// Stand-in for Bonree APM's com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation (APM SDK,
// not served by Maven Central). Each wrapper passes straight through to the Handler/Thread call;
// the message trace hooks do nothing.
package com.bonree.sdk.agent.engine.external;

import android.os.Handler;
import android.os.Message;

public class AsynchronousInstrumentation {

    public static boolean handlerPost(Handler handler, Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean sendMessage(Handler handler, Message message) {
        return handler.sendMessage(message);
    }

    public static boolean sendEmptyMessage(Handler handler, int what) {
        return handler.sendEmptyMessage(what);
    }

    public static void threadStart(Thread thread) {
        thread.start();
    }

    public static void handlerMessageBegin(Handler handler, Message message) {
    }

    public static void handlerMessageEnd() {
    }
}
